/*
 * Shows one web view under the shared toolbar, set up entirely from intent extras. Extras set the
 * toolbar title and center logo, and onCreate loads content from inline HTML, a club HTML type, or
 * a URL, checked in that order.
 */
package com.zalvatra.mostown

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.asksira.webviewsuite.WebViewSuite
import com.zalvatra.mostown.base.BaseToolbarActivity

class WebViewOnlyActivity : BaseToolbarActivity() {
    override fun getContentRes(): Int = R.layout.activity_webview_only
    private lateinit var webViewSuite: WebViewSuite
    private var toolbarCenterImage: ImageView? = null
    override fun leftButtonClick() {
        finish()
    }

    override fun rightButtonClick() {}

    /**
     * Returns null when the extra is absent.
     */
    override fun toolbarTitle(): String? {
        return intent.getStringExtra("toolbar_text")
    }

    override fun hasToolbarShadow(): Boolean {
        return false
    }

    override fun backgroundDrawable(): Int {
        return 0
    }

    override fun getToolbarCenterView(
        context: Context,
        container: ViewGroup
    ): View? {
        // The chosen layout is inflated only once and cached in toolbarCenterImage, so later calls
        // return that first view whatever the flag says. The cast requires each layout's root to
        // be an ImageView.
        if (intent.getBooleanExtra("toolbar_is_logo", false)) {
            if (toolbarCenterImage == null) {
                toolbarCenterImage =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_toolbar_club_logo, container, false) as ImageView
            }
            return toolbarCenterImage
        } else {
            if (toolbarCenterImage == null) {
                toolbarCenterImage =
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_toolbar_most_logo, container, false) as ImageView
            }
            return toolbarCenterImage
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewSuite = findViewById(R.id.the_only_webview_suite)
        // Zero is a fully transparent color, which lets the activity background show through the
        // web view.
        webViewSuite.interfereWebViewSetup { webView -> webView.setBackgroundColor(0) }
        // html takes precedence over club_html_type, which takes precedence over url. If none of
        // the three extras is present, nothing is loaded.
        if (intent.hasExtra("html")) {
            webViewSuite.startLoadData(intent.getStringExtra("html"), "text/html", "UTF-8")
        } else if (intent.hasExtra("club_html_type")) {
            getClubHtmlContent(intent.getStringExtra("club_html_type")!!)
        } else {
            intent.getStringExtra("url")?.let { webViewSuite.startLoading(it) }
        }
    }

    private fun getClubHtmlContent(type: String) {
    }
}
