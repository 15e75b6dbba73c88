/*
 * Context extensions that either query device and app state or build intents and start activities
 * for sharing, browsing, settings screens, maps and dialing. Each reads from the Context it
 * extends at call time and keeps no state. The starters call startActivity directly. Apart from
 * the biometric prompt, none checks whether the intent resolves first.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

fun Context.hasActiveNetwork(): Boolean =
    applicationContext.run {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null
    }

fun Context.isHavePermissions(vararg permissions: String) =
    permissions.all { permission ->
        ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_DENIED
    }

fun Context.buildExplicitIntent(action: String): Intent =
    Intent().apply {
        // Setting the package limits resolution to this app's own components.
        setPackage(packageName)
        setAction(action)
    }

fun Context.buildExplicitIntentForActivity(targetActivityClass: Class<out Activity>): Intent =
    Intent().apply {
        component = ComponentName(this@buildExplicitIntentForActivity, targetActivityClass)
        setPackage(packageName)
        setAction(action)
    }

@Suppress("DEPRECATION", "BatteryLife")
fun Context.hasNotificationPermission(): Boolean {
    return try {
        // Starts from the runtime POST_NOTIFICATIONS grant on API 33+, or from the app-level
        // notification switch on older versions.
        var hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        val notificationChannels = NotificationManagerCompat.from(this).notificationChannels
        // Having no channels, or any channel at IMPORTANCE_NONE, forces false. An app with two
        // channels, one of them blocked, reports false even when the permission is granted.
        if (notificationChannels.isNullOrEmpty()) {
            hasPermission = false
        } else {
            notificationChannels.forEach {
                if (it.importance == NotificationManager.IMPORTANCE_NONE) {
                    hasPermission = false
                }
            }
        }
        Log.w("TAGGG", "" + hasPermission)
        hasPermission
    } catch (err: Exception) {
        // Any exception thrown by the checks yields false.
        false
    }
}

/**
 * A null versionName becomes an empty string.
 */
fun Context.getVersionName(): String =
    this.packageManager.run {
        // API 33 needs the PackageInfoFlags overload; flag value 0 requests no extra package data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            ).versionName
        } else {
            getPackageInfo(this@getVersionName.packageName, 0).versionName
        }
    } ?: ""

fun Context.getVersionCode(): Long =
    this.packageManager.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            ).longVersionCode
        } else {
            getPackageInfo(this@getVersionCode.packageName, 0).longVersionCode
        }
    }

/**
 * Divides by density and truncates: 100 px at density 2.75 is 36.36, returned as 36.
 */
fun Int.pxToDp(context: Context): Int = (this / context.resources.displayMetrics.density).toInt()

fun Context.shareText(text: String, title: String = "Sharing text") {
    val sharingIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }
    // The chooser asks the user for a target each time, with title as its header.
    startActivity(Intent.createChooser(sharingIntent, title))
}

fun Context.shareText(title: String = "Sharing text", text: String, url: String) {
    val intent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        // An empty title skips the subject extra but still heads the chooser.
        if (title.isNotEmpty()) {
            putExtra(Intent.EXTRA_SUBJECT, title)
        }
        // A non-empty URL goes on its own line after the text, giving "text\nurl".
        putExtra(Intent.EXTRA_TEXT, if (url.isNotEmpty()) "$text\n$url" else text)
    }
    startActivity(Intent.createChooser(intent, title))
}

fun Context.openBrowserUrl(url: String) {
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )
    )
}

fun Context.promptEnrollBiometric() {
    val intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
        putExtra(
            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
    }
    // Falls back to general security settings when nothing handles biometric enrollment.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }
}

fun Context.openAppSettings() {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        setData(Uri.parse("package:$packageName"))
        // NEW_TASK lets this start from a non-activity context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.also {
        startActivity(it)
    }
}

fun Context.openAppNotificationSettings() {
    Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    }.also {
        startActivity(it)
    }
}

/**
 * The signature takes longitude before latitude, but the geo URI and the query both put latitude
 * first, labelled as lat,lng(label).
 */
fun Context.openMobileAppMap(label: String, longitude: String, latitude: String) {
    "geo:${latitude},${longitude}"
        .let { geo ->
            Uri.parse("$geo?q=" + Uri.encode("$latitude,$longitude($label)"))
        }
        .also { uri ->
            Intent(Intent.ACTION_VIEW, uri).apply {
                startActivity(this)
            }
        }
}

fun Context.openMobileCallPhone(phoneNumber: String) {
    Intent(Intent.ACTION_DIAL).apply {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        setData("tel:$phoneNumber".toUri())
    }.also {
        startActivity(it)
    }
}
