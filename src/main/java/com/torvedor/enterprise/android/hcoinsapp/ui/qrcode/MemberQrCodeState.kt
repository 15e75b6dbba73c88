/*
 * State type for the QR screen; it has no subtypes, so observers ignore it.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

sealed class MemberQrCodeState : State {

}
