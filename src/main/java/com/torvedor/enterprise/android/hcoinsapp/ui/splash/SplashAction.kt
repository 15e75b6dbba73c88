/*
 * Lists the three actions SplashActivity sends to SplashViewModel during its startup checks.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class SplashAction : Action {
    object InitApp : SplashAction()
    object NetworkCheck : SplashAction()
    object MemberProfileCheck : SplashAction()
}
