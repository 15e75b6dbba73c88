/*
 * Stateless extension helpers for UI code. Each stands alone and reads system services, display
 * metrics or Gson at call time without sharing state.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson

fun Activity?.hideSoftKeyboard() {
    // Does nothing when the activity is null or no view has focus, because the window token comes
    // from the focused view.
    this?.let { activity ->
        activity.currentFocus?.let { currentFocusedView ->
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun String?.equalsIgnore(targetString: String): Boolean = this.equals(targetString, true)

fun Boolean?.orFalse() = this != null && this

fun Any?.toJson(): String = Gson().toJson(this)

fun String.isImageUrl(): Boolean {
    val isUrl = Patterns.WEB_URL.matcher(this).matches()
    // Both checks must pass: a web URL match, and an image extension at the end with an optional
    // query, so a path ending in .PNG?s=1 passes after lowercasing.
    val isImage = this.lowercase().matches(Regex(".*\\.(jpg|jpeg|png|gif|bmp|webp)(\\?.*)?$"))
    return isUrl && isImage
}

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
    // API 33 added the typed getParcelable; older versions use the deprecated untyped call, and
    // the result is cast to the reified T.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
}

fun View.visibleOrGone(visibilityFlag: Boolean) {
    visibility =
        if (visibilityFlag) {
            View.VISIBLE
        } else {
            View.GONE
        }
}

fun Int.string(context: Context, vararg args: String): String =
    context.getString(this, *args)
