/*
 * Sealed home-screen state implementing State; Loading is a singleton variant holding no data.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.home

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

sealed interface HomeState : State {
    object Loading : HomeState
}
