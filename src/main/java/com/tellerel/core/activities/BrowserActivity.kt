/*
 * Opens a web page in a WebView with JavaScript enabled, plus a pull-to-refresh that reloads it.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebViewClient
import com.gushenge.core.common.IntentKeys
import com.tellerel.core.R
import kotlinx.android.synthetic.main.act_browser.*

/** Shows the page of the "url" extra under the "title" extra. */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_browser)
        titleView.setText(intent.getStringExtra(IntentKeys.title) ?: "")
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.webViewClient = WebViewClient()
        webview.loadUrl(intent.getStringExtra(IntentKeys.url) ?: "")
        root.setOnRefreshListener {
            webview.reload()
            // The spinner stops at once, not when the reload finishes.
            root.isRefreshing = false
        }
    }
}
