/*
 * Singleton home-screen commands sealed under Action, so a when over HomeAction can be exhaustive.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.home

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class HomeAction : Action {
    object UpdateCheck : HomeAction()
    object LoadPushTopic : HomeAction()
    object LoadData : HomeAction()
}
