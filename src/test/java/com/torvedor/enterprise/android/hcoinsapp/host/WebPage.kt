package com.torvedor.enterprise.android.hcoinsapp.host

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerFragment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the web page (another program): it finishes loading, calls the app through the
 * JavaScript interface the app registered, and reads the app's replies (window.insert).
 */
class WebPage(private val fragment: WebViewContainerFragment) {
    private val webView: WebView get() = fragment.binding.vWebView
    private var read = 0

    init {
        RecordingWebView.scripts.clear()
    }

    val url: String? get() = shadowOf(webView).lastLoadedUrl

    /** The page takes a moment to load, then finishes. */
    fun finishLoading() {
        runCatching { Host.runUntil(300) { false } }
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        runCatching { Host.runUntil(300) { false } }
    }

    fun call(functionName: String, body: Map<String, Any?>) {
        val message = Gson().toJson(mapOf("functionName" to functionName, "messageBody" to body))
        val appInterface = shadowOf(webView).getJavascriptInterface("appInterface")
        appInterface.javaClass.getMethod("executeFunction", String::class.java).apply { isAccessible = true }
            .invoke(appInterface, Gson().toJson(mapOf("message" to message)))
    }

    /** Every message the app inserted into the page so far. */
    fun inserts(): List<JsonObject> = RecordingWebView.scripts.toList()
        .filter { it.startsWith("window.insert(") }
        .map { JsonParser.parseString(JsonParser.parseString(it.removePrefix("window.insert(").removeSuffix(")")).asString).asJsonObject }

    /** Waits for the next message the app inserts with [reqId] (any message when null). */
    fun reply(reqId: String?, timeoutMs: Long = 10_000): JsonObject {
        var found: JsonObject? = null
        Host.runUntil(timeoutMs) {
            val all = inserts()
            found = all.drop(read).firstOrNull { reqId == null || it.get("reqId")?.takeIf { r -> !r.isJsonNull }?.asString == reqId }
            found?.let { read = all.indexOf(it) + 1 }
            found != null
        }
        return found!!
    }
}
