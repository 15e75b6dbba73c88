package com.torvedor.enterprise.android.hcoinsapp.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object PreferencesHelper {

    fun customPrefs(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun get(prefs: SharedPreferences, key: String, defaultValue: String): String =
        prefs.getString(key, defaultValue) ?: defaultValue

    fun set(prefs: SharedPreferences, key: String, value: String) {
        prefs.edit { putString(key, value) }
    }
}
