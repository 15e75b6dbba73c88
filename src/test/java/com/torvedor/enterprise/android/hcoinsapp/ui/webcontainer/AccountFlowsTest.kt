/*
 * Exercises the account bridge messages the home web page sends against StandIns.api: sign-in,
 * registration, token refresh, logout, expiry, account deletion, and the profile and password
 * pages. Each test checks both the page's reply and what UserDataManager stores. A sign-in that
 * goes through the external sign-in page is completed with Browser.signIn or abandoned with
 * Browser.back, and the reply for the request id is read afterwards. signedInHome registers a
 * member, stores both tokens and opens the home screen; signOut clears the session after every
 * test.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.torvedor.enterprise.android.hcoinsapp.host.Browser
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.resultweb.ResultWebViewActivity
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(HostRunner::class)
class AccountFlowsTest {
    private val api = StandIns.api
    /**
     * Computed when the test instance is built, and JUnit builds one instance per test; for
     * example, with 5 identities the phone is 92000005.
     */
    private val phone = (92_000_000 + api.identities.size).toString()

    @After
    fun signOut() = UserDataManager.logout()

    /**
     * result() reads the reply's result object, and error() reads its errorCode as text; if the
     * code is absent, error() throws instead of returning.
     */
    private fun JsonObject.result() = getAsJsonObject("result")
    private fun JsonObject.error() = result().get("errorCode").asString

    private fun signedInHome(): Pair<HomeScreen, String> {
        val number = api.addIdentity("852", phone, member = true).memberNumber!!
        // login returns the access token first and the refresh token second; both are stored so
        // that refresh can be tested.
        val (access, refresh) = api.login("852", phone)
        UserDataManager.updateAccessToken(access)
        UserDataManager.updateRefreshToken(refresh)
        return HomeScreen() to number
    }

    @Test
    fun loginThroughSignInPageSavesSession() {
        val number = api.addIdentity("852", phone, member = true).memberNumber
        val home = HomeScreen()
        home.page.call("LoginNative", mapOf("reqId" to "l1", "countryCode" to "852", "phone" to phone, "type" to "verifyUser"))
        Browser.signIn(home)
        val result = home.page.reply("l1").result()
        assertTrue(result.get("success").asBoolean)
        // No OpenBiometric call has been made, so biometrics must be reported as off.
        assertFalse(result.get("isBiometricEnabled").asBoolean)
        assertEquals(UserDataManager.getAccessToken(), result.get("accessToken").asString)
        // api.accessTokens maps each issued token to its member number, which ties the stored
        // token to this member.
        assertEquals(number, api.accessTokens[UserDataManager.getAccessToken()])
        assertEquals(number, UserDataManager.getMemberNumber())
    }

    @Test
    fun registrationThroughSignInPageThenRegisterNative() {
        val home = HomeScreen()
        // The first call opens the sign-in page with prompt set to registration.
        home.page.call("RegisterHLD", mapOf("reqId" to "r1"))
        assertEquals("registration", Browser.openedSignInPage().getQueryParameter("prompt"))
        home.page.call("RegisterHLD", mapOf("reqId" to "r1"))
        Browser.signIn(home)
        // No identity was added in this test, and the expected reply after sign-in is
        // USER_NOT_REGISTERED, which is followed by RegisterNative.
        assertEquals("USER_NOT_REGISTERED", home.page.reply("r1").error())

        home.page.call("RegisterNative", mapOf("reqId" to "r2", "acceptPromoSms" to true, "referal" to "FRIEND1"))
        val token = home.page.reply("r2").result().get("accessToken").asString
        val member = api.members.getValue(api.accessTokens.getValue(token))
        assertEquals("FRIEND1", member.referral)
        // acceptPromoSms true is expected to set only the first of the three promo flags.
        assertEquals(listOf(true, false, false), member.promo)
        assertEquals(member.memberNumber, UserDataManager.getMemberNumber())
    }

    @Test
    fun refreshLogoutAndExpiry() {
        val (home, number) = signedInHome()
        // The old refresh token is kept so the test can check that refreshing removes it from the
        // API.
        val oldRefresh = UserDataManager.getRefreshToken()
        home.page.call("LoginWithRefreshToken", mapOf("reqId" to "t1"))
        val token = home.page.reply("t1").result().get("accessToken").asString
        assertEquals(number, api.accessTokens[token])
        assertFalse(api.refreshTokens.containsKey(oldRefresh))

        home.page.call("LogoutNative", mapOf("reqId" to "t2"))
        assertTrue(home.page.reply("t2").result().get("success").asBoolean)
        assertFalse(UserDataManager.isLoggedIn())
        // LogoutNative also revokes the access token on the API, not just the local session.
        assertFalse(api.accessTokens.containsKey(token))

        // Signs in again to get a fresh token, which is then used to test expiry.
        val (again, _) = api.login("852", phone)
        UserDataManager.updateAccessToken(again)
        home.page.call("UserExpired", mapOf("reqId" to "t3"))
        assertTrue(home.page.reply("t3").result().get("success").asBoolean)
        assertFalse(UserDataManager.isLoggedIn())
        // Unlike logout, UserExpired clears only the local session; the API still accepts the
        // token.
        assertTrue(api.accessTokens.containsKey(again))
    }

    @Test
    fun deleteAccountSignsInAgainAndDeletesMember() {
        val (home, number) = signedInHome()
        // Deletion passes through the sign-in page again, so Browser.signIn is needed before the
        // reply arrives.
        home.page.call("DeleteAccountNative", mapOf("reqId" to "d1", "countryCode" to "852", "phone" to phone,
            "reasonId" to "2", "reasonEn" to "Not using it"))
        Browser.signIn(home)
        assertTrue(home.page.reply("d1").result().get("success").asBoolean)
        assertFalse(api.members.containsKey(number))
        assertFalse(UserDataManager.isLoggedIn())
    }

    @Test
    fun editProfileAndChangePasswordOpenTheirSessionPages() {
        val (home, number) = signedInHome()
        // The reqId is set to the function name, so each reply is read back by that name.
        for ((function, page) in listOf("EditProfileNative" to "profile", "ChangePasswordNative" to "password")) {
            home.page.call(function, mapOf("reqId" to function))
            var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            Host.runUntil { shadowOf(home.activity).nextStartedActivityForResult?.also { started = it } != null }
            val message = started!!.intent.getParcelableExtra("LINK_IN_APP_BROWSER_MESSAGE", LinkInAppBrowserMessage::class.java)!!
            val url = Uri.parse(message.url)
            assertEquals("/hid/$page", url.path)
            // The session parameter must map to this member in api.updateSessions.
            assertEquals(number, api.updateSessions[url.getQueryParameter("session")])

            val browser = Host.launch(ResultWebViewActivity::class.java, started!!.intent)
            // Leaving the session page with back still counts as RESULT_OK, and the page then
            // receives success.
            browser.onBackPressedDispatcher.onBackPressed()
            assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
            shadowOf(home.activity).receiveResult(started!!.intent, Activity.RESULT_OK, shadowOf(browser).resultIntent)
            assertTrue(home.page.reply(function).result().get("success").asBoolean)
        }
    }

    @Test
    fun signInErrorsReachThePage() {
        // An identity that is not a member; signing in with it must answer USER_NOT_REGISTERED.
        api.addIdentity("852", phone, member = false)
        val home = HomeScreen()
        home.page.call("LoginNative", mapOf("reqId" to "e1", "countryCode" to "852", "phone" to phone))
        Browser.signIn(home)
        assertEquals("USER_NOT_REGISTERED", home.page.reply("e1").error())

        home.page.call("LoginNative", mapOf("reqId" to "e2", "countryCode" to "852", "phone" to phone))
        Browser.back(home)
        assertEquals("USER_CANCELLED", home.page.reply("e2").error())

        home.page.call("LoginNative", mapOf("reqId" to "e3", "countryCode" to "852", "phone" to phone))
        // The test follows the sign-in page to its redirect, keeps the code, replaces state with a
        // value the app did not issue, and delivers the result as a new intent; the expected reply
        // is SYSTEM_ERROR.
        val redirect = Uri.parse(api.follow(Browser.openedSignInPage().toString()))
        home.controller.newIntent(Intent(Intent.ACTION_VIEW, redirect.buildUpon().clearQuery()
            .appendQueryParameter("code", redirect.getQueryParameter("code")).appendQueryParameter("state", "forged").build()))
        assertEquals("SYSTEM_ERROR", home.page.reply("e3").error())

        // Blacklist entries take the form of the country code, a space, then the phone number.
        api.blacklisted += "852 $phone"
        home.page.call("LoginNative", mapOf("reqId" to "e4", "countryCode" to "852", "phone" to phone))
        Browser.signIn(home)
        assertEquals("BLACKLISTED_MEMBER", home.page.reply("e4").error())
    }
}
