/*
 * Sealed effect type for the scanner screen; it declares no subclasses.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.scanner

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class ScanCodeEvent : Effect {

}
