/*
 * One-off splash effects: enter home, open the member QR page with profile JSON, or report a
 * profile fetch failure.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class SplashEvent : Effect {
    object EnterHomePage : SplashEvent()
    data class GotoMemberQrCodePage(val memberInfo: String? = null) : SplashEvent()
    object GetMemberProfileError : SplashEvent()
}
