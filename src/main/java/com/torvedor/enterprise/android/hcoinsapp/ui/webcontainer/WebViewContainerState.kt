/*
 * Two singleton states, loading and loading completed; as a plain interface, implementations are
 * not limited to these two.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

interface WebViewContainerState : State {
    object Loading : WebViewContainerState
    object LoadingCompleted : WebViewContainerState
}
