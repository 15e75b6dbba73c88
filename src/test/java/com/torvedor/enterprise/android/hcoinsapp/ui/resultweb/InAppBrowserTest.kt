/*
 * Drives the LinkInAppBrowser bridge message from the home web page into ResultWebViewActivity and
 * back, and also covers the tooltip web fragment shown over PhotoSelectActivity. openFromPage
 * sends the message, captures the for-result intent the home activity starts, and launches the
 * browser from exactly that intent. The captured IntentForResult is later passed to receiveResult;
 * that step is what lets the page's request receive its reply. Load failures are raised with
 * WebLoads.fail, and each must end in a dialog whose confirm button closes the browser or removes
 * the fragment.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.host.WebLoads
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.PhotoSelectActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.singletonweb.SingletonWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class InAppBrowserTest {
    private val api = StandIns.api

    @After
    fun signOut() = UserDataManager.logout()

    /**
     * Robolectric records started activities instead of running them, so the browser is launched
     * by hand from the captured intent.
     */
    private fun openFromPage(home: HomeScreen, body: Map<String, Any?>): Pair<ShadowActivity.IntentForResult, ResultWebViewActivity> {
        home.page.call("LinkInAppBrowser", body)
        var started: ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes the entry it returns, so the value is captured
        // inside the lambda; a second call would return null.
        Host.runUntil { shadowOf(home.activity).nextStartedActivityForResult?.also { started = it } != null }
        return started!! to Host.launch(ResultWebViewActivity::class.java, started!!.intent)
    }

    private fun webView(activity: Activity) = activity.findViewById<WebView>(R.id.vWebView)

    @Test
    fun linkInAppBrowserAddsAuthCodeAndAnswersOnBack() {
        // Same numbering scheme as the other classes; for example, with 2 identities the phone is
        // 94000002.
        val phone = (94_000_000 + api.identities.size).toString()
        val number = api.addIdentity("852", phone, member = true).memberNumber
        UserDataManager.updateAccessToken(api.login("852", phone).first)
        val home = HomeScreen()
        // With enableSso true the browser should add an auth code to the URL, and with
        // hideBottomBar false the bottom action layout stays visible.
        val (started, browser) = openFromPage(home, mapOf("reqId" to "w1", "url" to "https://shop.example/deal?x=1",
            "title" to "Deals", "hasBackButton" to true, "enableSso" to true, "hideBottomBar" to false))
        Host.runUntil { shadowOf(webView(browser)).lastLoadedUrl != null }
        val loaded = Uri.parse(shadowOf(webView(browser)).lastLoadedUrl)
        // The page's own query parameter must survive next to the added auth_code.
        assertEquals("1", loaded.getQueryParameter("x"))
        // api.authCodes maps each issued code to a member number, so this ties the code to the
        // signed-in member.
        assertEquals(number, api.authCodes[loaded.getQueryParameter("auth_code")])
        assertEquals("Deals", browser.findViewById<TextView>(R.id.vTitle).text.toString())
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.btnBack).visibility)
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.bottomActionLayout).visibility)

        // Back sets RESULT_OK; the result is then handed to the home activity by hand, and only
        // after that is the reply for w1 available.
        browser.findViewById<View>(R.id.btnBack).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        shadowOf(home.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(browser).resultIntent)
        assertTrue(home.page.reply("w1").getAsJsonObject("result").get("success").asBoolean)
    }

    @Test
    fun loadFailureShowsDialogThatClosesTheBrowser() {
        val home = HomeScreen()
        // No one is signed in and enableSso is absent; hideBottomBar is true and no title or back
        // button is given.
        val (_, browser) = openFromPage(home, mapOf("reqId" to "w2", "url" to "https://gone.example/", "hideBottomBar" to true))
        // Waiting for an exact match also shows that no auth code was appended to this URL.
        Host.runUntil { shadowOf(webView(browser)).lastLoadedUrl == "https://gone.example/" }
        assertEquals(View.GONE, browser.findViewById<View>(R.id.bottomActionLayout).visibility)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.actionBar).visibility)
        WebLoads.fail(webView(browser))
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Page not found", dialog.findViewById<TextView>(R.id.vTitle).text.toString())
        // Confirming the error dialog finishes the browser with RESULT_OK, even though the page
        // failed to load.
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(browser.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
    }

    @Test
    fun tooltipPageOpensOverThePhotoScreenAndClosesOnFailure() {
        // Camera permission is granted before launch, so the photo screen does not go through a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val photo = Host.launch(PhotoSelectActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity::class.java)
            .putExtra("SELECT_PHOTO_DATA_REQUEST_ID", "p1").putExtra("SELECT_PHOTO_DATA_TITLE", "Receipt")
            .putExtra("SELECT_PHOTO_DATA_TOOLTIP_URL", "https://help.example/receipt"))
        // Waits for the right-hand button, which the test expects to appear once a tooltip URL has
        // been passed in.
        Host.runUntil { photo.findViewById<View>(R.id.btnRight)?.visibility == View.VISIBLE }
        photo.findViewById<View>(R.id.btnRight).performClick()
        var tooltip: Fragment? = null
        // The tooltip must be the topmost fragment; the loop captures it as soon as the last
        // fragment is a SingletonWebViewFragment.
        Host.runUntil { photo.supportFragmentManager.fragments.lastOrNull()?.takeIf { it is SingletonWebViewFragment }?.also { tooltip = it } != null }
        val web = tooltip!!.requireView().findViewById<WebView>(R.id.vWebView)
        // The tooltip URL is loaded unchanged.
        assertEquals("https://help.example/receipt", shadowOf(web).lastLoadedUrl)

        WebLoads.fail(web)
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // Removing the fragment happens after the confirm click, so the test polls for it; the
        // assertNull that follows fails with a clearer message if the fragment is still there.
        Host.runUntil { photo.supportFragmentManager.fragments.none { it is SingletonWebViewFragment } }
        assertNull(photo.supportFragmentManager.fragments.firstOrNull { it is SingletonWebViewFragment })
    }
}
