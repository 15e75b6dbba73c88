/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes. onMessageReceived first
 * looks for a gameChanceIds data entry and, if one is present, publishes a GameChance event on the
 * global event bus and stops. Otherwise it needs notification permission, a notification payload
 * and a non-empty title and body before it hands the title, body, deeplink data entry and image
 * URL to HcoinsNotificationManager. onNewToken passes each new token to PushTokenManager.
 */
package com.torvedor.enterprise.android.hcoinsapp.service

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torvedor.enterprise.android.hcoinsapp.event.GameChance
import com.torvedor.enterprise.android.hcoinsapp.event.GlobalEventBusManager
import com.torvedor.enterprise.android.hcoinsapp.manager.HcoinsNotificationManager
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import java.net.URL

class HcoinsCustomFirebaseMessagingService : FirebaseMessagingService() {


    companion object {
        private const val TAG = "HcoinsCustomFirebaseMsgService"
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogUtils.d(TAG, "From: ${remoteMessage.from}")

        val notification = remoteMessage.notification
        val data = remoteMessage.data

        try {
            //  取出 gameChanceIds 後直接發 event 出去，不發送通知
            val gameChanceIds = data["gameChanceIds"]
            // This check runs before canSendNotification, so game-chance pushes reach the event
            // bus even when the user has blocked notifications; an absent or empty value falls
            // through to normal notification handling.
            if (!gameChanceIds.isNullOrEmpty()) {
                val event = GameChance(gameChanceIds)
                GlobalEventBusManager.emitEvent(event)
                return
            }
        } catch (ex: Exception) {
            // If building or emitting the event throws, the exception is only printed and the
            // message goes on down the notification path.
            ex.printStackTrace()
        }

        // Check if send notification is allowed
        if (!canSendNotification()) {
            LogUtils.e(TAG, "Not allowed to send notification currently, action skipped")
            return
        }


        // notification Message Received
        if (notification == null) {
            LogUtils.e(TAG, "notification of this message is empty, action skipped")
            return
        }

        val imgUrl = notification.imageUrl
        val deeplink = data["deeplink"]


        // Title & Content
        val title = notification.title ?: ""
        val content = notification.body ?: ""

        LogUtils.d(
            TAG,
            "========== !!! Receive Push Message !!! ===========",
            "MessageTitle:     $title",
            "MessageContent:   $content",
            "deeplink:         $deeplink",
            "ThumbImageURL:    $imgUrl"
        )

        // A null title or body became an empty string above, so a message that is missing either
        // one is dropped here.
        if (title.isEmpty() || content.isEmpty()) {
            LogUtils.e(TAG, "Title or Content of this message is empty, action skipped")
            return
        }

        // Thumb Img
        val hldPushExpandableUrl = if (imgUrl != null) {
            // Turns the notification's image Uri into a java.net.URL for sendNotification; a
            // message with no image gives null.
            URL(imgUrl.toString()).takeIf { imgUrl.toString().isNotBlank() }
        } else {
            null
        }

        LogUtils.d(
            TAG,
            "========== !!! Receive Push Message !!! ===========",
            "hldPushExpandableUrl:     $hldPushExpandableUrl"
        )


        HcoinsNotificationManager.sendNotification(
            this,
            title,
            content,
            deeplink,
            hldPushExpandableUrl
        )
    }

    /**
     * FCM calls this whenever the registration token is created or rotated.
     */
    override fun onNewToken(token: String) {
        // store push token since new token is generated
        PushTokenManager.storePushTokenByFirstLaunch(token)
    }

    private fun canSendNotification(): Boolean {
        // From Android 13 (TIRAMISU) on, posting needs the POST_NOTIFICATIONS runtime permission;
        // older versions only check the user's app-level notification switch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
    }
}
