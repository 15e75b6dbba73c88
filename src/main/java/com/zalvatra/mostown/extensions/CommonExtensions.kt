package com.zalvatra.mostown.extensions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.Log
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseAlertDialog
import com.zalvatra.mostown.location.LatLong
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val TAG = "mostown"

/**
 * Asks for [permission] unless it is granted already; either way the answer reaches the
 * activity's onRequestPermissionsResult under [requestCode].
 */
fun checkPermission(activity: Activity, permission: String, requestCode: Int) {
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
        // When the permission is already granted, the activity's own callback gets GRANTED at
        // once, so callers handle both paths in one place.
        activity.onRequestPermissionsResult(requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
    } else {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }
}

/**
 * This truncates and uses the system density, not a context's. At density 2.75, 3.dp() gives 8
 * (8.25 floored).
 */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.isCameraGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun Context.isStorageGranted(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

/**
 * Whether this point lies in the box spanned by the four outermost points of an area.
 */
fun LatLong.isInside(north: LatLong, east: LatLong, south: LatLong, west: LatLong): Boolean =
    lat in south.lat..north.lat && long in west.long..east.long

fun Throwable.logDebug() {
    // Without a message, the class name is logged instead. The stack trace is logged with it.
    Log.d(TAG, message ?: javaClass.name, this)
}

fun logDebug(message: Any?) {
    // A null message logs as the text "null".
    Log.d(TAG, message.toString())
}

/**
 * Asks the user to turn the location service on; [onTurnOn] and [onCancel] get the two answers.
 */
fun Activity.showLocationRequest(onTurnOn: DialogInterface.OnClickListener, onCancel: DialogInterface.OnClickListener) {
    // The dialog cannot be cancelled, so the user must pick a button and one of the two listeners
    // runs.
    AlertDialog.Builder(this)
        .setMessage(R.string.camera_unlock_location_failed)
        .setPositiveButton(R.string.ok, onTurnOn)
        .setNegativeButton(R.string.cancel, onCancel)
        .setCancelable(false)
        .show()
}

fun String.toAlertDialog(context: Context): BaseAlertDialog = BaseAlertDialog.Builder(context, this).build()

/**
 * Writes the bitmap as a JPEG into [directory]/<app name>/<app name>_<date and time>.jpg and
 * returns the file's path.
 */
fun Bitmap.toFileUsingAppNameAndDateTime(context: Context, directory: File): String {
    // Spaces become underscores, so a label "My App" gives the folder and prefix My_App.
    val appName = context.applicationInfo.loadLabel(context.packageManager).toString().replace(' ', '_')
    val folder = File(directory, appName).apply { mkdirs() }
    // Milliseconds keep two saves within one second apart. Locale.US keeps the digits Western
    // whatever the device locale is.
    val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
    val file = File(folder, "${appName}_$time.jpg")
    // use closes the stream even when compress throws.
    FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file.absolutePath
}

fun Context.wrapInLocale(locale: Locale): Context {
    // This copies the current configuration, so this context's resources keep their locale and
    // only the returned context uses the new one.
    val configuration = android.content.res.Configuration(resources.configuration).apply { setLocale(locale) }
    return createConfigurationContext(configuration)
}

/**
 * A link drawn without its underline.
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and the underline, so the underline must be cleared after it.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
