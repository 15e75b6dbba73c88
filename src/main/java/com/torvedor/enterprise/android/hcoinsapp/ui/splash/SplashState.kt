package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

/**
 * Persistent splash screen state; the only state is the network error shown when no connection is
 * found. A new instance per failed check, so the view model's distinct states let each one through.
 */
sealed interface SplashState : State {
    class ShowNetworkError : SplashState
}
