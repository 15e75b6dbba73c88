package com.torvedor.enterprise.android.hcoinsapp.host

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The host's WebView keeps every script the app evaluates, in order (robolectric.properties
 * installs it), so a run can read each reply the app sends to the page.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    companion object {
        val scripts = java.util.Collections.synchronizedList(mutableListOf<String>())
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
