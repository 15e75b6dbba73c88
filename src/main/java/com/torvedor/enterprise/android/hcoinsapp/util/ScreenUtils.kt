package com.torvedor.enterprise.android.hcoinsapp.util

import android.content.Context
import com.blankj.utilcode.util.BarUtils

/**
 * System bar heights in px, as utilcode's BarUtils reads them from the system resources.
 */
object ScreenUtils {

    /**
     * The context is not read. BarUtils takes the heights from the system resources itself.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getStatusBarHeight(context: Context): Int = BarUtils.getStatusBarHeight()

    @Suppress("UNUSED_PARAMETER")
    fun getNavigationBarHeight(context: Context): Int = BarUtils.getNavBarHeight()
}
