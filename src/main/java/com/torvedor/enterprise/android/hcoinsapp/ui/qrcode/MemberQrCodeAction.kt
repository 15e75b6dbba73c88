/*
 * Actions the member QR code screen can send; the only one requests the code.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class MemberQrCodeAction : Action {
    object GetMemberQrCode : MemberQrCodeAction()
}
