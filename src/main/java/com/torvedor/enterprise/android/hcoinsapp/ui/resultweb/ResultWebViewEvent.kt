/*
 * Sealed type for one-off effects the result web view screen emits.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class ResultWebViewEvent : Effect
