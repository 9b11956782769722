package com.gushenge.core.base

import com.gushenge.core.common.IntentKeys

object GlobalKeys {
    const val baseUrl = IntentKeys.title
    const val linkKey = IntentKeys.url
    const val typeKey = "type"
}
