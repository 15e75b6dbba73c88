/*
 * Sealed type for actions sent to the result web view model.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class ResultWebViewAction : Action
