/*
 * Hosts the app's home web page in a WebView container and routes deep links, outbound links and
 * native events into or out of that page. The start URI is built once, with the status and
 * navigation bar heights converted to dp and the request locale as query parameters.
 * handleDeepLink turns hcoins links into web URLs through DeeplinkHelper. It loads them at once if
 * the main page has finished, or holds one in webViewDeeplink until onPageLoadingSuccess. Links
 * tapped inside the page open in the in-app browser when they are flagged, and in an external app
 * when they point to another host. Network changes and GameChance bus events are forwarded to the
 * page as bridge messages.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webhome

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.torvedor.enterprise.android.hcoinsapp.event.GameChance
import com.torvedor.enterprise.android.hcoinsapp.event.GlobalEventBusManager
import com.torvedor.enterprise.android.hcoinsapp.ext.pxToDp
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerFragment
import com.torvedor.enterprise.android.hcoinsapp.util.DeeplinkHelper
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.UriHelper
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import kotlinx.coroutines.launch

class HomeWebViewFragment : WebViewContainerFragment(), NetworkUtils.OnNetworkStatusChangedListener {

    private var webViewDeeplink: String? = null
    private var webViewLoadMainUrlState = false

    /**
     * Returning true tells the WebView the navigation was handled here; false lets it load the URL
     * in place.
     */
    override fun openShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        try {
            val queryParameter = url.getQueryParameter("InAppBrowser")
            // Only the exact value "true" matches, so "True" or "1" falls through to the host
            // check; the flag is stripped before the URL reaches the in-app browser.
            if (!queryParameter.isNullOrEmpty() && "true" == queryParameter) {
                openLinkInAppBrowser(
                    LinkInAppBrowserMessage(
                        reqId = null,
                        url = UriHelper.removeQueryParameter(url, "InAppBrowser").toString(),
                        title = null,
                        hasBackButton = true
                    )
                )
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val mainHost = uri.host
            val targetHost = url.host
            // URLs without a host on either side fall through and load inside the WebView; a
            // different host is handed to ACTION_VIEW.
            if (mainHost != null && targetHost != null && mainHost != targetHost) {
                startActivity(Intent(Intent.ACTION_VIEW, url))
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun handleDeepLink(deepLink: Uri) {
        // hcoins 协议
        if (DeeplinkHelper.isRedirectDeeplink(deepLink)) {
            val deeplink = DeeplinkHelper.conversionDeepLink(deepLink)
            if (!deeplink.isNullOrEmpty()) {
                // Before the main page reports success, the link is stored for loadDeeplink; only
                // the latest pending link is kept, because each call overwrites the previous one.
                if(webViewLoadMainUrlState){
                    loadWebUrl(deeplink)
                }else{
                    this.webViewDeeplink = deeplink
                }
            }
        }
        // https 协议：有app参数时按其内容处理，否则在应用内浏览器打开
        else if (DeeplinkHelper.isHttpsLink(deepLink)) {
            val deepLinkString = deepLink.getQueryParameter("app")
            if (!deepLinkString.isNullOrEmpty()) {
                val decodedUri = Uri.parse(Uri.decode(deepLinkString))
                this.handleDeepLink(decodedUri)
            }else{
                this.openLinkInAppBrowser(LinkInAppBrowserMessage(
                    reqId = null,
                    url = deepLink.toString(),
                    title = null,
                    hasBackButton = true
                ))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The indicator is hidden again by onPageLoadingSuccess or onPageLoadingFail.
        showLoading()
        super.onViewCreated(view, savedInstanceState)
        lifecycleEventBus()
    }

    /**
     * Lazy, so it is computed on first access and needs an attached context, since requireContext
     * throws otherwise.
     */
    override val uri: Uri by lazy {
        Uri.parse("https://m.webhome.example").buildUpon()
            .appendQueryParameter(
                "safeAreaTop",
                ScreenUtils.getStatusBarHeight(requireContext())
                    .pxToDp(requireContext()).toString()
            )
            .appendQueryParameter(
                "safeAreaBottom",
                ScreenUtils.getNavigationBarHeight(requireContext())
                    .pxToDp(requireContext()).toString()
            )
            .appendQueryParameter("locale", Language.getLanguageCodeForRequest())
            .build()
    }

    override fun onPageLoadingSuccess() {
        // The flag is set before loadDeeplink, so later handleDeepLink calls load directly instead
        // of queuing.
        webViewLoadMainUrlState = true
        hideLoading()
        loadDeeplink()
    }
    private fun lifecycleEventBus() {
        // Collection is cancelled when the view is destroyed, and a recreated view starts a new
        // collector from onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            GlobalEventBusManager.globalEventFlow.collect { event ->
                when (event) {
                    is GameChance -> {
                        convertInAppPushBridgeNativeMessage(event.ids)
                    }
                    else -> {}
                }
            }
        }
    }
    private fun loadDeeplink() {
        // The pending link is cleared after loading, so a later page success does not load it
        // again.
        webViewDeeplink?.let{
            if(it.isNotEmpty()){
                loadWebUrl(it)
                webViewDeeplink = null
            }
        }
    }

    override fun onPageLoadingFail() {
        // The load state is not set on failure, so a pending deep link stays queued until a page
        // load succeeds.
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener spans the fragment's whole lifetime rather than its view's and is removed
        // in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onDisconnected() {
        convertNetworkStatusChangeBridgeNativeMessage(false)
    }

    /**
     * The network type is ignored; only a connected flag is forwarded.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        convertNetworkStatusChangeBridgeNativeMessage(true)
    }
}
