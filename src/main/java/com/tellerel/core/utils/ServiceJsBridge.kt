package com.tellerel.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/** Exposed to the service page as "ServiceH5"; JS calls arrive off the main thread. */
class ServiceJsBridge(private val context: Context?) {
    private val main = Handler(Looper.getMainLooper())

    /** Copies a contact (QQ number, WeChat id, ...) shown on the page. */
    @JavascriptInterface
    fun copy(text: String) = main.post {
        val c = context ?: return@post
        (c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("kefu", text))
        AppUtils.showToast("已复制")
    }

    /** Opens a link (e.g. a QQ chat) outside the web view. */
    @JavascriptInterface
    fun openUrl(url: String) = main.post {
        try {
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            AppUtils.showToast("无法打开链接")
        }
    }
}
