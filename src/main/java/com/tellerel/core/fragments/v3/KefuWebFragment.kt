/*
 * Hosts the support chat page in a WebView. initTitleAndUrl builds a URL carrying the session
 * token, the server time and a signature, and sets the title bar; it runs when the view is
 * created, on each resume and on each change of hidden state. setupWebView runs once per view: it
 * turns on JavaScript, adds the ServiceH5 bridge and loads the URL. It also installs callbacks
 * that turn page alerts into navigation or toasts, hide the page header, stop loading on
 * certificate errors and decide which links stay in the view.
 */
package com.tellerel.core.fragments.v3

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.gushenge.atools.util.time.ServerTime
import com.gushenge.core.http.config.RefererProvider
import com.gushenge.core.common.UserSession
import com.tellerel.core.R
import com.tellerel.core.activities.ZJLSActivity
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.ServiceJsBridge
import kotlinx.android.synthetic.main.act_browser.*
import org.jetbrains.anko.support.v4.browse

class KefuWebFragment : BaseFragment() {
    private var url: String? = null
    private var title: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_browser, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        initTitleAndUrl()
    }

    override fun onResume() {
        super.onResume()
        initTitleAndUrl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleAndUrl()
        setupWebView()
    }

    private fun initTitleAndUrl() {
        val time = ServerTime.currentTime()
        val realToken = UserSession.token
        // The signature covers token, time and salt joined in that order, and the same time value
        // is also sent as the t parameter.
        val digest = AppUtils.sign(realToken + time + "YOUR_SIGN_SALT")
        url = com.tellerel.core.network.Http.base + "?ct=app&ac=kefu&token=" + realToken + "&t=" + time + "&sign=" + digest

        title = "客服"

        titleView.setText(title ?: "")
        // The title bar shows no close button on this screen.
        titleView.findViewById<ImageView>(R.id.close).visibility = View.GONE
    }

    private fun setupWebView() {
        webview.addJavascriptInterface(ServiceJsBridge(context), "ServiceH5")

        webview.settings.apply {
            allowFileAccess = true
            setSupportZoom(true)
            builtInZoomControls = true
            // With caching off, each load and reload goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
        }
        webview.loadUrl(url ?: "")
        // The spinner is cleared at once after reload starts; onProgressChanged clears it again
        // when the page reaches 100.
        root.setOnRefreshListener {
            webview.reload()
            root.isRefreshing = false
        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // The alert text "中奖记录" opens ZJLSActivity, and any other text becomes a toast;
                // cancelling and returning true means no dialog appears.
                when (message) {
                    "中奖记录" -> {
                        result?.cancel()
                        context?.let { ActivityNavigator.startActivity(it, ZJLSActivity::class.java) }
                    }

                    else -> {
                        message?.let { AppUtils.showToast(it) }
                        result?.cancel()
                    }
                }
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    root.isRefreshing = false
                }
            }
        }

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // After each page finishes, the script sets the element with id j_page_header to
                // display none.
                view.loadUrl(
                    "javascript:(function() " +
                            "{document.getElementById(\"j_page_header\").style.display='none';}" +
                            ")()"
                )
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                // Cancelling the handler stops the load whenever a certificate error is reported.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links with this prefix are handed to whatever app handles ACTION_VIEW instead of
                // loading in the view.
                if (url.startsWith("https://wpa1.qq.com/")) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(i)
                    return true
                }
                return try {
                    // Only the service's own host loads here, beside the ServiceH5 bridge; any other page opens in the browser.
                    if (url.startsWith("http") && Uri.parse(url).host == Uri.parse(com.tellerel.core.network.Http.base).host) {
                        val extraHeaders: MutableMap<String, String> = HashMap()
                        // Every in-app load on the service host sends a Referer taken from
                        // RefererProvider.
                        extraHeaders["Referer"] = RefererProvider.getReferer()
                        view.loadUrl(url, extraHeaders)
                    } else {
                        browse(url)
                    }
                    true
                } catch (e: Exception) {
                    // If parsing or opening the link throws, false lets the WebView load the URL
                    // itself.
                    false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
