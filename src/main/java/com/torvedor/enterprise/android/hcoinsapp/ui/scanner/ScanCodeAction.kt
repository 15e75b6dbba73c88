/*
 * Sealed root of the actions the scan code view model can receive.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.scanner

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class ScanCodeAction : Action
