/*
 * Intent extra names and agreement page addresses. AppConfig's four functions return only the two
 * IntentKeys values, each value under two names.
 */
package com.gushenge.core.common

/** Extras read by BrowserActivity. */
object IntentKeys {
    const val title = "title"
    const val url = "url"
}

object AppConfig {
    fun titleKey() = IntentKeys.title
    fun urlKey() = IntentKeys.url
    fun keyTitle() = IntentKeys.title
    fun keyCurl() = IntentKeys.url
}

object AgreementLinks {
    const val userAgreementUrl = "https://www.gamecenter.example/user_agreement.html"
    const val privacyPolicyUrl = "https://www.gamecenter.example/privacy_policy.html"
}
