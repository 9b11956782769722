/*
 * Same week/month ranking screen, but it uses each tab's rank-type endpoint.
 */
package com.tellerel.core.fragments.v3

import com.tellerel.core.network.ApiUrls

class RankTypeFragment : BaseRankFragment() {
    override fun getUrl(): String {
        return if (rankType == TYPE_WEEK) {
            ApiUrls.weekRankType()
        } else {
            ApiUrls.monthRankType()
        }
    }
}
