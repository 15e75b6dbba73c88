package com.torvedor.enterprise.android.hcoinsapp.util

import android.annotation.SuppressLint
import android.content.Context

object ScreenUtils {

    fun getStatusBarHeight(context: Context): Int = dimension(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context): Int = dimension(context, "navigation_bar_height")

    /** A system dimension in px, 0 when the system has none. */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun dimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
