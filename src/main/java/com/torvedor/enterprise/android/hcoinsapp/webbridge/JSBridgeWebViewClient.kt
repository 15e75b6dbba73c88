/*
 * WebViewClient tied to one optional WebView that pushes strings into page JavaScript and reports
 * load results through two optional callbacks. Both native-to-JS calls post onto the WebView's
 * thread, run evaluateJavascript and discard the result. Main-frame errors go to onLoadingError
 * and every finished page goes to onLoadingFinished. Most other overrides simply defer to the base
 * class.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.LogUtils
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import org.json.JSONObject

open class JSBridgeWebViewClient(
    private val webView: WebView?,
    private val onLoadingError: (() -> Unit)? = null,
    private val onLoadingFinished: (() -> Unit)? = null
) : WebViewClient() {
    /**
     * Passes messageBody.toString() to the page's nativeCallback function; nothing runs when
     * webView is null.
     */
    fun nativeCallJsFunction(bridgeMessage: BridgeMessage<Any>) {
        // post runs the script on the WebView's UI thread, so callers need not be on that thread.
        webView?.post {
            // quoted as a JS string literal so the body cannot break out of the call
            webView.evaluateJavascript(
                "nativeCallback(${JSONObject.quote(bridgeMessage.messageBody.toString())})",
                null
            )
        }
    }

    fun nativeInsertJsFunction(data: String) {
        webView?.post {
            // quoted as a JS string literal so the data cannot break out of the call
            webView.evaluateJavascript(
                "window.insert(${JSONObject.quote(data)})",
                null
            )
        }
        // Logged immediately, before the posted script runs, and even when webView is null.
        LogUtils.d("native insert js: $data")
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    /**
     * Keeps the base handling, which cancels the load on any SSL error.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) =
        super.onReceivedSslError(view, handler, error)

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures fire onLoadingError; a failed subresource such as an image does
        // not.
        if (request?.isForMainFrame.orFalse()) {
            onLoadingError?.invoke()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Not gated on errors, so this fires for every finished page, alongside any earlier
        // onLoadingError.
        onLoadingFinished?.invoke()
    }
}
