package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel

/**
 * Every action falls into the else branch, so no action changes state or emits an event.
 */
class ResultWebViewModel : BaseViewModel<ResultWebViewAction, ResultWebViewState, ResultWebViewEvent>() {

    override fun onAction(action: ResultWebViewAction, currentState: ResultWebViewState?) {
        when (action) {
            else -> {
                // No-op
            }
        }
    }
}
