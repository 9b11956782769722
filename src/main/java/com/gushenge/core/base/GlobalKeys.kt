/*
 * Intent extra names, the first two shared with IntentKeys.
 */
package com.gushenge.core.base

import com.gushenge.core.common.IntentKeys

object GlobalKeys {
    const val titleKey = IntentKeys.title
    const val linkKey = IntentKeys.url
    const val typeKey = "type"
}
