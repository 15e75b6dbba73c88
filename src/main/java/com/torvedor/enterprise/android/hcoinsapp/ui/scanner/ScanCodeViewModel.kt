/*
 * View model for the scanner screen. onAction ignores every ScanCodeAction, and the activity does
 * all the scanning.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.scanner

import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel

class ScanCodeViewModel :
    BaseViewModel<ScanCodeAction, ScanCodeState, ScanCodeEvent>() {

    override fun onAction(action: ScanCodeAction, currentState: ScanCodeState?) {
    }

}
