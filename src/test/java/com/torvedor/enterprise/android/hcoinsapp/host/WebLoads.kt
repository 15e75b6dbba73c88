package com.torvedor.enterprise.android.hcoinsapp.host

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.robolectric.Shadows.shadowOf

/** The host's network for a WebView: a page that can't be had fails to load. */
object WebLoads {
    fun fail(webView: WebView) {
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl ?: "about:blank")
        val request = object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        shadowOf(webView).webViewClient.onPageFinished(webView, url.toString())
    }
}
