/*
 * App-wide constants, plus the distribution channel and the device id, both read through the
 * context stored in UserSession.
 */
package com.tellerel.core.data.local.config

import android.content.pm.PackageManager
import android.provider.Settings
import com.gushenge.core.common.AgreementLinks
import com.gushenge.core.common.UserSession

object AppConfig {
    const val agreementUrl = AgreementLinks.userAgreementUrl
    const val privacyUrl = AgreementLinks.privacyPolicyUrl
    const val captchaId = "gamecenter-captcha"
    val channel: String
        get() = UserSession.context?.run {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL")
        } ?: "official"
    val androidId: String?
        get() = UserSession.context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
}
