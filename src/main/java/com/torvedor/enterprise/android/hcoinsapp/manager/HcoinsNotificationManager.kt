/*
 * Builds and posts high-priority notifications on one fixed channel whose display name follows the
 * system language. sendNotification is the entry point. On a throwaway background thread it
 * decodes the app icon and, when given a URL, downloads an image. It then hands off to the main
 * thread, where showNotification makes sure the channel exists, builds a tap intent into
 * HomeActivity carrying any deep link, and posts the notification. createChannel, hasChannel and
 * deleteChannel manage the same channel directly, and every method shares the channelId constant.
 */
package com.torvedor.enterprise.android.hcoinsapp.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.LogUtils
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

import java.net.URL
import java.util.concurrent.Executors

object HcoinsNotificationManager {

    private const val TAG = "NotificationManager"

    private const val channelId = "1"
    fun getChannelId() = channelId

    fun createChannel(context: Context) {
        // The channel is created only when no channel with this id is listed yet, so repeated
        // calls keep the existing one and its name. If the notification service is unavailable,
        // the method returns silently. Unlike ensureChannelExists, it sets no lockscreen
        // visibility or vibration.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        var channel = notificationManager.notificationChannels.firstOrNull { it.id == channelId }
        if (channel == null) {
            channel = NotificationChannel(channelId, getNotificationChannelName(context), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun hasChannel(context: Context): Boolean {
        // Returns false both when the notification service is missing and when the channel is
        // absent.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (notificationManager != null) {
            var channel = notificationManager.notificationChannels.firstOrNull { it.id == channelId }
            if (channel != null) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    fun deleteChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        // All of the app's posted notifications are cancelled before the channel is removed.
        notificationManager.cancelAll()
        notificationManager.deleteNotificationChannel(channelId)
    }

    fun sendNotification(context: Context, messageTitle: String, messageBody: String, deepLink: String?, hldPushExpandableUrl: URL?) {
        // A new single-thread executor per call keeps the image download off the caller's thread.
        // It is shut down in finally, so its thread ends once this one task completes.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                val notificationIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                var nfPushExpandableBitmap: Bitmap? = null
                if (hldPushExpandableUrl != null) {
                    try {
                        val connection = hldPushExpandableUrl.openConnection()
                        // Five-second connect and read limits bound how long a slow image host can
                        // delay the notification.
                        connection.connectTimeout = 5000
                        connection.readTimeout = 5000
                        // A failed download is only logged, and an undecodable stream gives null.
                        // Either way the bitmap stays null and the notification still goes out
                        // without a big picture.
                        nfPushExpandableBitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    } catch (e: Exception) {
                        LogUtils.e("LOG_TAG_PUSH_NOTIFICATION", "Image download failed: $e")
                    }
                }

                val expandableBitmap = nfPushExpandableBitmap
                // Building and posting happen on the main looper, after the background work has
                // finished.
                Handler(Looper.getMainLooper()).post {
                    showNotification(context, messageTitle, messageBody, deepLink, expandableBitmap, notificationIcon!!)
                }
            } catch (e: Exception) {
                // Any other failure on the background thread is printed, and no notification is
                // posted.
                e.printStackTrace()
            } finally {
                executor.shutdown()
            }
        }
    }

    private fun showNotification(
        context: Context,
        messageTitle: String,
        messageBody: String,
        deepLink: String?,
        nfPushExpandableBitmap: Bitmap?,
        notificationIcon: Bitmap
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        ensureChannelExists(context, notificationManager)

        // Masking with 0x7FFFFFFF keeps the low 31 bits of the millisecond clock, so the id is
        // never negative. For example, a clock whose low 31 bits equal 5 gives id 5. The same
        // number serves as the PendingIntent request code, so each notification gets its own
        // intent.
        val notificationId = (System.currentTimeMillis() and 0x7FFFFFFF).toInt()
        val intent = Intent(context, HomeActivity::class.java).apply {
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP brings an existing
            // HomeActivity to the top instead of stacking another one.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A null or empty deep link leaves the intent without data, so a tap just opens
            // HomeActivity.
            if (!deepLink.isNullOrEmpty()) {
                putExtra("KEY_OPEN_DEEPLINK", true)
                data = Uri.parse(deepLink)
            }
        }

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching request code is reused.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.notification_icon_color))
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)

        // A downloaded image serves as both the collapsed large icon and the expanded big picture.
        // The large icon is cleared in the expanded view, so the image is not shown twice.
        if (nfPushExpandableBitmap != null) {
            builder.setLargeIcon(nfPushExpandableBitmap)
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(nfPushExpandableBitmap)
                        .bigLargeIcon(null as Bitmap?)
                )
        } else {
            // Without a downloaded image, the launcher icon bitmap is used as the large icon.
            builder.setLargeIcon(notificationIcon)
        }

        try {
            // A failure while posting is printed and dropped, rather than thrown onto the main
            // looper.
            notificationManager.notify(notificationId, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ensureChannelExists(context: Context, notificationManager: NotificationManager) {
        // Recreates the channel if it is missing, for example after deleteChannel, so posting
        // never targets an absent channel. This path also sets public lockscreen visibility and
        // vibration.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val channelName = getNotificationChannelName(context)
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getNotificationChannelName(context: Context): String {
        // The name is read only when the channel is created, so a later language change does not
        // rename an existing channel.
        return when (Language.currentSystemLanguageType()) {
            Language.LanguageType.SC ->
                context.getString(R.string.notification_channel_name_sc)
            Language.LanguageType.TC ->
                context.getString(R.string.notification_channel_name_tc)
            Language.LanguageType.EN ->
                context.getString(R.string.notification_channel_name_en)
        }
    }
}
