/*
 * Holds one SharedPreferences store named after the app's package, opened lazily on first access
 * through the application instance.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

import android.content.SharedPreferences
import com.blankj.utilcode.util.AppUtils
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.helper.PreferencesHelper

object SharePreferenceUtil {
    val preferences: SharedPreferences by lazy {
        PreferencesHelper.customPrefs(HcoinsApplication.instance, AppUtils.getAppPackageName())
    }

    /**
     * apply() writes in the background, so the removal is not awaited.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }
}
