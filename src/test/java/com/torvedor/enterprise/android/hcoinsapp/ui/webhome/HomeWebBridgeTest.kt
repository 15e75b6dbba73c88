/*
 * Tests the home screen's web bridge end to end: the start URL it builds, the version and
 * maintenance check that runs when a HomeScreen opens, and the answers to app, storage, device,
 * language and network messages sent by the page. Each test calls a bridge function with a reqId
 * through HomeScreen.page and reads the JSON reply for that id. Events the page receives without
 * asking are read with reply(null) or by the event's name. reset restores the version and
 * maintenance values on StandIns.api and the default locale after every test, because these are
 * shared between tests.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webhome

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.host.WebPage
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerEvent
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerState
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(HostRunner::class)
class HomeWebBridgeTest {
    private val api = StandIns.api

    @After
    fun reset() {
        // Version and maintenance values live on the shared API object, so they must be restored
        // for later tests.
        api.versionMin = "1.0.0"; api.versionTarget = "1.0.0"; api.maintenance = null
        Locale.setDefault(Locale.US)
    }

    /**
     * Returns title, confirm and cancel text, with hidden views turned into empty strings; for
     * example, a forced update dialog gives the list Update required, Update and an empty string.
     */
    private fun dialogText(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()!!
        return listOf(R.id.vTitle, R.id.btnConfirm, R.id.btnCancel).map {
            dialog.findViewById<TextView>(it).let { v -> if (v.visibility == View.VISIBLE) v.text.toString() else "" }
        }
    }

    @Test
    fun homeLoadsWebHomeOpensDeepLinkChecksUpdateAndStoresTopics() {
        api.versionMin = "9.0.0"
        // The deep link data together with KEY_OPEN_DEEPLINK should make the web home open the
        // linked page instead of its start page.
        val home = HomeScreen(Intent().setData(Uri.parse("hcoins://home/offers?id=7")).putExtra("KEY_OPEN_DEEPLINK", true))
        // The start URI carries the locale and the safe-area insets; the insets depend on the
        // device, so only their sign is checked.
        val start = Uri.parse(home.fragment.uri.toString())
        assertEquals("en_US", start.getQueryParameter("locale"))
        assertTrue(start.getQueryParameter("safeAreaTop")!!.toInt() >= 0)
        assertTrue(start.getQueryParameter("safeAreaBottom")!!.toInt() >= 0)
        // The deep link's path and query are carried over onto the web home address.
        Host.runUntil { home.page.url == "https://m.webhome.example/home/offers?id=7" }
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // versionMin is above the app version, so the update is forced and there is no Later
        // button.
        assertEquals(listOf("Update required", "Update", ""), dialogText())
        // The push topics for the current language are stored after the home screen loads.
        Host.runUntil { PushTokenManager.getLanguagePushTopic("en_US") == listOf("news_en") }
    }

    @Test
    fun updateCheckOffersOptionalUpdateOrShowsMaintenance() {
        // Only the target version is above the app's version, so the update is offered with a
        // Later option.
        api.versionTarget = "9.0.0"
        HomeScreen()
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("Update available", "Update", "Later"), dialogText())

        // A pre-release part compares by its number: 3.1.0 is below 3.1.1-beta.
        val first = ShadowDialog.getLatestDialog()
        api.versionTarget = "3.1.1-beta"
        HomeScreen()
        // Waits for a dialog instance different from the first one, so the previous dialog cannot
        // satisfy the check.
        Host.runUntil { ShadowDialog.getLatestDialog().let { it !== first && it.isShowing } }
        assertEquals(listOf("Update available", "Update", "Later"), dialogText())

        // With maintenance set, the maintenance dialog is expected, and its title must be the one
        // given here.
        api.maintenance = "Under maintenance" to "Back at noon"
        HomeScreen()
        Host.runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && dialogText()[0] == "Under maintenance" } == true }
    }

    @Test
    fun bridgeAnswersAppAndDeviceMessages() {
        val home = HomeScreen()
        val page = home.page
        val app = shadowOf(RuntimeEnvironment.getApplication())

        page.call("GetAppConfig", mapOf("reqId" to "c1"))
        val config = page.reply("c1").getAsJsonObject("result")
        // The reported version is the app's own, which is the baseline for the version checks
        // above.
        assertEquals("3.1.0", config.get("version").asString)
        assertEquals("en_US", config.get("locale").asString)
        assertEquals("Android", config.get("platform").asString)

        page.call("Storage", mapOf("reqId" to "s1", "action" to "set", "key" to "k", "value" to "v"))
        assertTrue(page.reply("s1").getAsJsonObject("result").get("success").asBoolean)
        // The action is written in capitals here, so Storage must match actions regardless of
        // case.
        page.call("Storage", mapOf("reqId" to "s2", "action" to "GET", "key" to "k"))
        assertEquals("v", page.reply("s2").getAsJsonObject("result").get("value").asString)
        page.call("Storage", mapOf("reqId" to "s3", "action" to "delete", "key" to "k"))
        // The reply is read only to wait for the delete to finish before the next get.
        page.reply("s3")
        // Once the key has been deleted, get returns the given defaultValue.
        page.call("Storage", mapOf("reqId" to "s4", "action" to "get", "key" to "k", "defaultValue" to "none"))
        assertEquals("none", page.reply("s4").getAsJsonObject("result").get("value").asString)

        page.call("PageLoading", mapOf("reqId" to "l1", "isLoading" to true))
        page.reply("l1")
        // PageLoading with true shows the loading view.
        assertEquals(View.VISIBLE, home.fragment.binding.vLoading.visibility)
        // The last state is kept, and an effect sent without suspending reaches the screen.
        assertEquals(WebViewContainerState.Loading, home.fragment.viewModel.getReplayState())
        // tryEmitEffect returns true when the effect is accepted; the phone effect then leads to a
        // dial intent with a tel URI.
        assertTrue(home.fragment.viewModel.tryEmitEffect(WebViewContainerEvent.RequestCallMobilePhone("29876543")))
        Host.runUntil { app.nextStartedActivity?.dataString == "tel:29876543" }

        page.call("OpenMap", mapOf("reqId" to "m1", "label" to "Mall", "latitude" to "22.3", "longitude" to "114.1"))
        page.reply("m1")
        // Only the coordinates at the start of the geo URI are checked; the label is not.
        assertTrue(app.nextStartedActivity.dataString!!.startsWith("geo:22.3,114.1"))
        page.call("OpenPhone", mapOf("reqId" to "p1", "phone" to "21234567"))
        page.reply("p1")
        assertEquals("tel:21234567", app.nextStartedActivity.dataString)
        page.call("NativeShare", mapOf("reqId" to "n1", "title" to "T", "text" to "Hi", "url" to "https://x.example"))
        page.reply("n1")
        // NativeShare starts a chooser whose EXTRA_INTENT holds the share intent; its text and URL
        // are joined by a newline.
        val share = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Hi\nhttps://x.example", share.getStringExtra(Intent.EXTRA_TEXT))
        page.call("LinkExternalBrowser", mapOf("reqId" to "e1", "url" to "https://x.example/a"))
        page.reply("e1")
        assertEquals("https://x.example/a", app.nextStartedActivity.dataString)

        page.call("ShowMaintenance", mapOf("reqId" to "x1", "title" to "Closed", "description" to "Soon"))
        page.reply("x1")
        Host.runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && dialogText()[0] == "Closed" } == true }

        // A page on another host gets no answer, and no insecure content is loaded.
        val webView = home.fragment.binding.vWebView
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        webView.loadUrl("https://elsewhere.example/")
        page.call("GetAppConfig", mapOf("reqId" to "c2"))
        // reply throws once its one-second wait runs out, which runCatching turns into a failure
        // result.
        assertTrue(runCatching { page.reply("c2", timeoutMs = 1_000) }.isFailure)
    }

    @Test
    fun aRecreatedViewGetsItsBridgeAgain() {
        val home = HomeScreen()
        // Detaching and re-attaching the fragment rebuilds its view, so a new WebPage has to wrap
        // the new WebView.
        home.activity.supportFragmentManager.beginTransaction().detach(home.fragment).commitNow()
        home.activity.supportFragmentManager.beginTransaction().attach(home.fragment).commitNow()
        val page = WebPage(home.fragment).also { it.finishLoading() }
        page.call("OpenPhone", mapOf("reqId" to "p2", "phone" to "21234567"))
        page.reply("p2")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals("tel:21234567", app.nextStartedActivity.dataString)
        // The null check shows that only one activity was started, so the re-attached view does
        // not handle the call twice.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun messagesMissingRequiredFieldsGetInvalidParams() {
        val page = HomeScreen().page
        // Each call lacks a field it needs: a phone number for LoginNative and OpenPhone, a key
        // for Storage get, and a url for LinkInAppBrowser.
        page.call("LoginNative", mapOf("reqId" to "a", "countryCode" to "852"))
        page.call("OpenPhone", mapOf("reqId" to "b"))
        page.call("Storage", mapOf("reqId" to "c", "action" to "get"))
        page.call("LinkInAppBrowser", mapOf("reqId" to "d", "title" to "No url"))
        for (reqId in listOf("a", "b", "c", "d")) {
            val result = page.reply(reqId).getAsJsonObject("result")
            assertFalse(result.get("success").asBoolean)
            assertEquals("INVALID_PARAMS", result.get("errorCode").asString)
        }
    }

    @Test
    fun changeLanguageReloadsTablesAndSystemChangeReachesPage() {
        val home = HomeScreen()
        val page = home.page
        // zh_HK selects the TC language type, reloads the string tables and broadcasts the
        // language change.
        page.call("ChangeLanguage", mapOf("reqId" to "g1", "language" to "zh_HK"))
        assertTrue(page.reply("g1").getAsJsonObject("result").get("success").asBoolean)
        assertEquals(Language.LanguageType.TC, Language.currentLanguageTypeSetting())
        assertEquals("重試", Language["global_error_network_refreshbtn"])
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == Language.LANGUAGE_CHANGE_ACTION })

        // Logged out and following the system: a system switch to simplified Chinese reaches the page.
        val fresh = HomeScreen()
        // The locale changes while the app is paused; the resume is what leads the page to receive
        // the change event, read here with reply(null).
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        fresh.controller.pause().resume()
        val change = fresh.page.reply(null)
        assertEquals("LanguageChange", change.get("type").asString)
        assertEquals("zh_CN", change.getAsJsonObject("result").get("language").asString)
    }

    @Test
    fun networkChangesArePushedToThePage() {
        val home = HomeScreen()
        // The network is turned off and the connectivity broadcast is sent, so the page should be
        // pushed a NetworkStatusChange event, read by that name.
        Host.setNetworkUp(false)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val change = home.page.reply("NetworkStatusChange")
        assertFalse(change.getAsJsonObject("result").get("networkAvailable").asBoolean)
    }
}
