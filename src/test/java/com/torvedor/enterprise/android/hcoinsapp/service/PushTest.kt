package com.torvedor.enterprise.android.hcoinsapp.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.google.firebase.messaging.RemoteMessage
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.util.EncryptedSharePreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(HostRunner::class)
class PushTest {
    private val api = StandIns.api
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Firebase's servers are the host's part: a message arrives at the service as FCM delivers it. */
    private fun deliver(vararg data: Pair<String, String>) {
        val service = Robolectric.setupService(HcoinsCustomFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("100000000000@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    @Test
    fun notificationOpensHomeWithItsDeepLinkAndGameChancesReachThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver("gcm.n.e" to "1", "gcm.notification.title" to "New offer", "gcm.notification.body" to "20% off today", "deeplink" to "hcoins://offers/20")
        Host.runUntil { notifications.allNotifications.isNotEmpty() }
        val tapped = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertTrue(tapped.getBooleanExtra("KEY_OPEN_DEEPLINK", false))
        val home = HomeScreen(tapped)
        Host.runUntil { home.page.url == "https://m.webhome.example/offers/20" }

        deliver("gameChanceIds" to "[11,12]")
        val push = home.page.reply(null).getAsJsonObject("result")
        assertEquals("[11,12]", push.getAsJsonArray("gameChancesCount").toString())
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun newTokenRegistersOnLanguageChangeAndSwitchSyncsOnlyWhenChanged() {
        // A fresh install: no token stored yet.
        EncryptedSharePreferenceUtil.encryptedPreferences.edit().remove("pushToken").remove("SETTING_PUSH_TOGGLE").commit()
        Robolectric.setupService(HcoinsCustomFirebaseMessagingService::class.java).onNewToken("token-A")
        Robolectric.setupService(HcoinsCustomFirebaseMessagingService::class.java).onNewToken("token-B")
        assertEquals("token-B", PushTokenManager.getPushToken())
        val deviceId = PushTokenManager.getAndroidIDByString()

        val home = HomeScreen()
        home.page.call("ChangeLanguage", mapOf("reqId" to "lang", "language" to "en_US"))
        home.page.reply("lang")
        Host.runUntil { api.devices[deviceId]?.enabled == true }
        assertEquals("token-B", api.devices.getValue(deviceId).pushToken)

        // Switched off in the system settings: the next foreground tells the server.
        notifications.setNotificationsEnabled(false)
        home.controller.pause().stop()
        runCatching { Host.runUntil(1_500) { false } }
        home.controller.start().resume()
        Host.runUntil { api.devices.getValue(deviceId).enabled == false }

        // Unchanged since the server last confirmed it: nothing is sent.
        api.devices.getValue(deviceId).enabled = null
        home.controller.pause().stop()
        runCatching { Host.runUntil(1_500) { false } }
        home.controller.start().resume()
        runCatching { Host.runUntil(1_500) { false } }
        assertNull(api.devices.getValue(deviceId).enabled)
    }

    @Test
    fun notificationMessagesOpenSettingsAndAnswerWithTheCheckedState() {
        // The device's Settings app answers the app details page.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            android.content.Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.parse("package:" + app.packageName)),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.android.settings"; name = "AppInfo" } })
        val home = HomeScreen()
        home.page.call("OpenNotification", mapOf("reqId" to "n1"))
        var request: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null
        Host.runUntil { shadowOf(home.activity).lastRequestedPermission?.also { request = it } != null }
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request!!.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        home.activity.onRequestPermissionsResult(request!!.requestCode, request!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(home.page.reply("n1").getAsJsonObject("result").get("isHavePushPermission").asBoolean)

        for ((function, action) in listOf("CloseNotification" to Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                "GoToSettings" to Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            notifications.setNotificationsEnabled(function == "GoToSettings")
            home.page.call(function, mapOf("reqId" to function))
            Host.runUntil { Host.nextStarted()?.action == action }
            home.controller.pause().resume()
            val config = home.page.reply(function).getAsJsonObject("result")
            assertEquals(function == "GoToSettings", config.get("isPushEnabled").asBoolean)
        }

        // The page restarts after a permission change and is told the new state.
        notifications.setNotificationsEnabled(false)
        home.page.call("OpenNotification", mapOf("reqId" to "n2"))
        Host.runUntil { Host.nextStarted()?.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        val restarted = HomeScreen.recreate(home)
        val changed = restarted.page.reply(null)
        assertEquals("NotificationChanged", changed.get("type").asString)
        assertFalse(changed.getAsJsonObject("result").get("granted").asBoolean)
    }
}
