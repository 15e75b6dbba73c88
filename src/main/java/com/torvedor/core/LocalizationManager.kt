/*
 * The first two overloads only store the locale or locales in BaseActivity. The context overload
 * applies one locale to the default display locale, to the default LocaleList and to the context's
 * resources.
 */
package com.torvedor.core

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object LocalizationManager {

    fun setAppLanguage(locale: Locale) {
        BaseActivity.sCurrentLocale = locale
        BaseActivity.sCurrentLocaleList = listOf(locale)
    }

    /**
     * An empty list leaves sCurrentLocale as it was.
     */
    fun setAppLanguage(localeList: List<Locale>) {
        BaseActivity.sCurrentLocaleList = localeList
        if (localeList.isNotEmpty())
            BaseActivity.sCurrentLocale = localeList[0]
    }

    internal fun constructLocaleList(localeArray: Array<Locale>): LocaleList = LocaleList(*localeArray)

    fun setAppLanguage(context: Context, appLocLang: Locale) {

        val config = Configuration()

        Locale.setDefault(Locale.Category.DISPLAY, appLocLang)

        val localeList =
            LocaleList(appLocLang)
        LocaleList.setDefault(localeList)
        config.setLocales(localeList)
        val resources = context.resources
        resources.updateConfiguration(config, resources.displayMetrics)

    }
}
