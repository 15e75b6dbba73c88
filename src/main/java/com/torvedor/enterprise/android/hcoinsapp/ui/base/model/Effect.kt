package com.torvedor.enterprise.android.hcoinsapp.ui.base.model

/**
 *一次性事件使用，ex：toast、navigation
 * 如果非一次性的，可以直接放在 State 里
 */
interface Effect
