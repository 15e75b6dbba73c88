/*
 * Effects for the QR screen: deliver the member code to render, or signal that the request failed.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class MemberQrCodeEvent : Effect {
    data class ShowMemberQrCode(val memberCode: String? = null) : MemberQrCodeEvent()

    /** The member code request failed. */
    object ShowError : MemberQrCodeEvent()
}
