/*
 * Resolves Android string resources in the language chosen in Language rather than the system one,
 * through a configuration context built from Language.currentLanguageLocale(). The context is
 * cached and is rebuilt whenever setLanguageType calls updateLocalizedContext.
 */
package com.torvedor.enterprise.android.hcoinsapp.util.language

import android.content.Context
import android.content.res.Configuration
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import java.util.Locale

object LanguageHelper {
    private var mContext: Context? = null

    /**
     * Builds the context lazily on first use.
     */
    fun getString(resId: Int): String {
        if (mContext == null) {
            mContext = getLocalizedContext()
        }

        return mContext!!.getString(resId)
    }

    fun updateLocalizedContext() {
        mContext = getLocalizedContext()
    }

    private fun getLocalizedContext(context: Context = HcoinsApplication.instance): Context {
        val locale = Language.currentLanguageLocale()
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
