/*
 * Builds the ranking-list URLs through Http.url, one for each pairing of a week or month period
 * with a hot or new kind.
 */
package com.tellerel.core.network

object ApiUrls {
    private fun rank(period: String, kind: String) = Http.url("rank", "list", "period" to period, "kind" to kind)
    fun weekRank() = rank("week", "hot")
    fun monthRank() = rank("month", "hot")
    fun weekRankType() = rank("week", "new")
    fun monthRankType() = rank("month", "new")
}
