/*
 * Tests the biometric bridge messages: enabling biometrics, signing in with biometrics, disabling
 * them, and the error codes for each failure. signIn runs before each test; it signs in a new
 * member, sets BiometricSensorStandIn to report a usable sensor and opens a HomeScreen. signOut
 * clears the session, the biometric token and the enabled flag. touchSensor waits for the system
 * prompt to appear and then resolves it with success or a lockout error through Robolectric's
 * ShadowBiometricPrompt. Replies are read by reqId after the prompt has been resolved.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.provider.Settings
import com.google.gson.JsonObject
import com.torvedor.enterprise.android.hcoinsapp.host.BiometricSensorStandIn
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(HostRunner::class)
class BiometricBridgeTest {
    private val api = StandIns.api
    private lateinit var number: String
    private lateinit var home: HomeScreen

    @Before
    fun signIn() {
        val phone = (93_000_000 + api.identities.size).toString()
        number = api.addIdentity("852", phone, member = true).memberNumber!!
        UserDataManager.updateAccessToken(api.login("852", phone).first)
        // A usable sensor is reported, so OpenBiometric goes on to show a prompt.
        BiometricSensorStandIn.state = BiometricManager.BIOMETRIC_SUCCESS
        home = HomeScreen()
    }

    @After
    fun signOut() {
        UserDataManager.logout()
        // The biometric token and flag are cleared separately from logout, so the next test does
        // not start with them set.
        UserDataManager.clearBiometricToken()
        UserDataManager.saveBiometricEnabled(false)
    }

    private fun JsonObject.result() = getAsJsonObject("result")

    private fun touchSensor(succeed: Boolean = true) {
        // Waits because the prompt appears only after the bridge message has been handled.
        Host.runUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        if (succeed) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        else ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
    }

    @Test
    fun openBiometricRegistersTokenThenLoginUsesIt() {
        home.page.call("OpenBiometric", mapOf("reqId" to "b1"))
        touchSensor()
        val opened = home.page.reply("b1").result()
        assertTrue(opened.get("success").asBoolean)
        assertTrue(opened.get("isBiometricEnabled").asBoolean)
        // api.biometricTokens maps each registered token to a member, which ties the stored token
        // to this member.
        assertEquals(number, api.biometricTokens[UserDataManager.getBiometricToken()])
        assertTrue(UserDataManager.isBiometricEnabled())

        // The biometric token must survive logout, since BiometricLogin uses it to get a new
        // access token.
        UserDataManager.logout()
        home.page.call("BiometricLogin", mapOf("reqId" to "b2"))
        touchSensor()
        val login = home.page.reply("b2").result()
        assertEquals(number, api.accessTokens[login.get("accessToken").asString])
        assertTrue(login.get("isBiometricEnabled").asBoolean)
    }

    @Test
    fun closeBiometricClearsTokenAndFlag() {
        UserDataManager.saveBiometricToken("bt_old")
        UserDataManager.saveBiometricEnabled(true)
        home.page.call("CloseBiometric", mapOf("reqId" to "c1"))
        val closed = home.page.reply("c1").result()
        assertTrue(closed.get("success").asBoolean)
        assertFalse(closed.get("isBiometricEnabled").asBoolean)
        assertEquals("", UserDataManager.getBiometricToken())
        assertFalse(UserDataManager.isBiometricEnabled())
    }

    @Test
    fun failuresAnswerWithTheirCodes() {
        // Used for cases that end before any prompt, so the reply is read without touching the
        // sensor.
        fun open(reqId: String): JsonObject {
            home.page.call("OpenBiometric", mapOf("reqId" to reqId))
            return home.page.reply(reqId).result()
        }
        home.page.call("OpenBiometric", mapOf("reqId" to "f1"))
        // A lockout error from the prompt is answered as AUTHENTICATION_FAILED.
        touchSensor(succeed = false)
        assertEquals("AUTHENTICATION_FAILED", home.page.reply("f1").result().get("errorCode").asString)

        // With no biometrics enrolled, the app answers and also opens a settings screen; either
        // the enroll action or the security settings action is accepted.
        BiometricSensorStandIn.state = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
        assertEquals("BIOMETRY_NOT_ENROLLED", open("f2").get("errorCode").asString)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(next.action == Settings.ACTION_BIOMETRIC_ENROLL || next.action == Settings.ACTION_SECURITY_SETTINGS)

        // Missing hardware and a required security update both map to SYSTEM_ERROR.
        BiometricSensorStandIn.state = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
        assertEquals("SYSTEM_ERROR", open("f3").get("errorCode").asString)
        BiometricSensorStandIn.state = BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED
        assertEquals("SYSTEM_ERROR", open("f4").get("errorCode").asString)

        // The server refuses a session that is no longer valid.
        BiometricSensorStandIn.state = BiometricManager.BIOMETRIC_SUCCESS
        // An access token unknown to the API, so registration fails even after a successful touch.
        UserDataManager.updateAccessToken("at_revoked")
        home.page.call("OpenBiometric", mapOf("reqId" to "f5"))
        touchSensor()
        val refused = home.page.reply("f5").result()
        assertFalse(refused.get("success").asBoolean)
        // A refused registration must leave the enabled flag off.
        assertFalse(UserDataManager.isBiometricEnabled())
    }
}
