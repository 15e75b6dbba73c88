/*
 * Shows the web page named by the url intent extra inside a WebViewSuite, with back, forward,
 * refresh and close buttons above it. onCreate binds the views, closes the screen when no url is
 * given, starts the buttons disabled, begins loading, and then installs callbacks. After each page
 * finishes, refresh is enabled and back and forward follow the WebView's history. The back key
 * steps back through web history before it leaves the screen, and opening a PDF closes the screen.
 */
package com.zalvatra.mostown

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView

import com.asksira.webviewsuite.WebViewSuite
import com.zalvatra.mostown.base.BaseActivity

class InAppBrowserActivity : BaseActivity() {

    private val layoutRes = R.layout.activity_in_app_browser
    override fun getLayoutRes(): Int = layoutRes

    lateinit var webViewSuite: WebViewSuite
    lateinit var ivBack: ImageView
    lateinit var ivForward: ImageView
    lateinit var ivRefresh: ImageView
    lateinit var ivClose: ImageView
    var url: String? = null

    override fun onBackPressed() {
        //detect back in website first, and finish activity if cannot do so
        if (!webViewSuite.goBackIfPossible())
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both flags are set before super.onCreate, so they are already in place while
        // BaseActivity's onCreate runs.
        isFullScreen = false
        isStatusBarTextDark = false

        super.onCreate(savedInstanceState)

        webViewSuite = findViewById(R.id.wv_in_app_browser)
        ivBack = findViewById(R.id.iv_browser_back)
        ivForward = findViewById(R.id.iv_browser_forward)
        ivRefresh = findViewById(R.id.iv_browser_refresh)
        ivClose = findViewById(R.id.iv_browser_close)

        url = intent.getStringExtra(Constants.INTENT_URL)
        // Without a url there is nothing to show: the screen closes and loads nothing.
        if (url == null) {
            finish()
            return
        }
        // The navigation buttons stay faded and inert until onPageFinished first runs and sets
        // them from the page history.
        disableButton(ivBack)
        disableButton(ivForward)
        disableButton(ivRefresh)

        webViewSuite.startLoading(url)

        // When WebViewSuite reports a PDF being opened, this screen closes instead of staying on
        // the page.
        webViewSuite.setOpenPDFCallback(object : WebViewSuite.WebViewOpenPDFCallback{
            override fun onOpenPDF() {
                finish()
            }
        })

        webViewSuite.customizeClient(object : WebViewSuite.WebViewSuiteCallback{
            override fun onPageFinished(view: WebView, url: String) {
                enableButton(ivRefresh)
                if (view.canGoBack()) enableButton(ivBack)
                else disableButton(ivBack)
                if (view.canGoForward()) enableButton(ivForward)
                else disableButton(ivForward)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            }

            // Returning false lets the WebView load every link itself, inside this screen.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        })

        webViewSuite.interfereWebViewSetup(object : WebViewSuite.WebViewSetupInterference{
            override fun interfereWebViewSetup(view: WebView) {
                // allowFileAccess permits file URLs, and the transparent background lets the
                // layout show through until the page paints.
                view.settings.loadWithOverviewMode = true
                view.settings.domStorageEnabled = true
                view.settings.cacheMode = WebSettings.LOAD_DEFAULT
                view.settings.allowFileAccess = true
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        })

        // The result is ignored, so unlike the back key this button never closes the screen when
        // there is no history.
        ivBack.setOnClickListener { webViewSuite.goBackIfPossible() }
        ivForward.setOnClickListener {
            // The null check guards against the suite not holding a WebView when the button is
            // tapped.
            if (webViewSuite.webView != null && webViewSuite.webView.canGoForward())
                webViewSuite.webView.goForward()
        }
        ivRefresh.setOnClickListener { webViewSuite.refresh() }
        ivClose.setOnClickListener { finish() }
    }

    /**
     * Both helpers accept null and then do nothing; a full alpha of 1 marks an active button, and
     * 0.5 fades it to show that it is disabled.
     */
    internal fun enableButton(btn: ImageView?) {
        if (btn != null) btn.isEnabled = true
        if (btn != null) btn.alpha = 1f

    }

    internal fun disableButton(btn: ImageView?) {
        if (btn != null) btn.isEnabled = false
        if (btn != null) btn.alpha = 0.5f
    }
}
