/*
 * Checks the in-app browser and the plain web-view screen through their real layouts. A scanned
 * link must start the browser, whose back, forward, refresh and close buttons then act on the page
 * held by its WebViewSuite. The test completes each page load by hand through the shadow's stored
 * client before it reads the arrows' enabled states. The other tests check that a PDF link hands
 * off to another intent, that a missing url finishes the browser at once, and that the plain
 * screen shows either a url under a text title or html under an image.
 */
package com.zalvatra.mostown

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.asksira.webviewsuite.WebViewSuite
import com.journeyapps.barcodescanner.BarcodeView
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.ScannerCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(HostRunner::class)
class BrowserAndWebViewTest {
    /**
     * A getter, so each use reads the application of the current test environment instead of one
     * captured when the object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The url extra is added only when url is non-null, so browser(null) gives an intent with no
     * url at all, which is the case the second test checks.
     */
    private fun browser(url: String?) = Host.launch(InAppBrowserActivity::class.java,
        Intent(app, InAppBrowserActivity::class.java).apply { url?.let { putExtra("url", it) } })

    /**
     * Completes a load by hand: the shadow's stored client gets onPageFinished with the view's
     * current url, and the tests read the buttons' states only after this call.
     */
    private fun WebView.finishLoading() = shadowOf(this).webViewClient.onPageFinished(this, url)

    @Test
    fun aScannedLinkOpensTheBrowserWhoseButtonsDriveThePage() {
        // Both steps come before the scanner is launched, because the code is then handed to the
        // scanner's BarcodeView through ScannerCamera.show.
        ScannerCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Host.launch(QRCodeScannerActivity::class.java, Intent(app, QRCodeScannerActivity::class.java))
        ScannerCamera.show(scanner.findViewById<BarcodeView>(R.id.scanner_camera_view), "https://mall.example/offers")
        // The scanned link must start InAppBrowserActivity; that same intent is launched next, so
        // the url arrives in whatever extra the scanner put it in.
        val opened = Host.nextStarted()!!
        assertEquals(InAppBrowserActivity::class.java.name, opened.component!!.className)

        val browser = Host.launch(InAppBrowserActivity::class.java, opened)
        val webView = browser.findViewById<WebViewSuite>(R.id.wv_in_app_browser).webView
        val back = browser.findViewById<ImageView>(R.id.iv_browser_back)
        val forward = browser.findViewById<ImageView>(R.id.iv_browser_forward)
        assertEquals("https://mall.example/offers", webView.url)
        // With no history yet, both arrows start disabled.
        assertEquals(false, back.isEnabled)
        assertEquals(false, forward.isEnabled)

        // History is pushed on the shadow by hand; after two pushes, each followed by
        // finishLoading, the history holds /offers and then /offers/2 as the current entry, so
        // back is enabled.
        shadowOf(webView).pushEntryToHistory("https://mall.example/offers")
        webView.finishLoading()
        webView.loadUrl("https://mall.example/offers/2")
        shadowOf(webView).pushEntryToHistory("https://mall.example/offers/2")
        webView.finishLoading()
        assertTrue(back.isEnabled)
        // Back must return the page to /offers; once that load finishes, forward is enabled and
        // must lead back to /offers/2.
        back.performClick()
        assertEquals("https://mall.example/offers", webView.url)
        webView.finishLoading()
        assertTrue(forward.isEnabled)
        forward.performClick()
        assertEquals("https://mall.example/offers/2", webView.url)
        browser.findViewById<View>(R.id.iv_browser_refresh).performClick()
        // Refresh must count exactly one reload on the shadow, and close must finish the activity.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        browser.findViewById<View>(R.id.iv_browser_close).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aPdfLinkLeavesTheBrowserAndNoLinkLoadsNothing() {
        val pdf = browser("https://mall.example/dining")
        val webView = pdf.findViewById<WebViewSuite>(R.id.wv_in_app_browser).webView
        // shouldOverrideUrlLoading returning true means the web view does not load the PDF itself;
        // the browser finishes and starts an intent whose data is the PDF link.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://mall.example/menu.pdf"))
        assertTrue(pdf.isFinishing)
        assertEquals("https://mall.example/menu.pdf", Host.nextStarted()!!.dataString)

        // With no url extra the browser finishes right away and loads nothing, so the web view's
        // url stays null.
        val empty = browser(null)
        assertTrue(empty.isFinishing)
        assertNull(empty.findViewById<WebViewSuite>(R.id.wv_in_app_browser).webView.url)
    }

    @Test
    fun webViewOnlyShowsAUrlUnderItsTitleOrHtmlUnderTheLogo() {
        // url plus toolbar_text: the page loads that url and the title shows the text.
        val page = Host.launch(WebViewOnlyActivity::class.java, Intent(app, WebViewOnlyActivity::class.java)
            .putExtra("url", "https://mall.example/terms").putExtra("toolbar_text", "Terms"))
        assertEquals("https://mall.example/terms", page.findViewById<WebViewSuite>(R.id.the_only_webview_suite).webView.url)
        assertEquals("Terms", page.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // html plus toolbar_is_logo: the html goes through loadData, the title is INVISIBLE rather
        // than GONE, and the first child of the centre container is an ImageView.
        val html = Host.launch(WebViewOnlyActivity::class.java, Intent(app, WebViewOnlyActivity::class.java)
            .putExtra("html", "<p>Opening hours</p>").putExtra("toolbar_is_logo", true))
        val webView = html.findViewById<WebViewSuite>(R.id.the_only_webview_suite).webView
        assertEquals("<p>Opening hours</p>", shadowOf(webView).lastLoadData.data)
        assertEquals(View.INVISIBLE, html.findViewById<View>(R.id.toolbar_title).visibility)
        assertTrue(html.findViewById<FrameLayout>(R.id.toolbar_center_container).getChildAt(0) is ImageView)
    }
}
