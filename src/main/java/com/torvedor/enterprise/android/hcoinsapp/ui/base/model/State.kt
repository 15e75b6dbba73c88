package com.torvedor.enterprise.android.hcoinsapp.ui.base.model

/**
 * State 用来表示 UI 的狀態
 */
interface State
