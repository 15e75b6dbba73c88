package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

/**
 * Persistent splash screen state; the only state is the network error shown when no connection is
 * found.
 */
sealed interface SplashState : State {
    object ShowNetworkError : SplashState
}
