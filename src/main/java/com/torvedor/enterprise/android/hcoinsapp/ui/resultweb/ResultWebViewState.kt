/*
 * Sealed root of the screen states, so subclasses can only be declared in this module's package.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

sealed class ResultWebViewState : State
