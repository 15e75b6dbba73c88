/*
 * Loads the member's QR code value when the screen asks for it and hands it to the view as a
 * one-off event. The GetMemberQrCode action starts a coroutine in viewModelScope that calls the
 * repository with a callback. A success with a non-empty code emits ShowMemberQrCode, and a
 * failure emits ShowError. This class sets no state; it only emits effects.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.qrcode

import androidx.lifecycle.viewModelScope
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.MemberQrCodeResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MemberQrCodeViewModel :
    BaseViewModel<MemberQrCodeAction, MemberQrCodeState, MemberQrCodeEvent>() {
    /**
     * Each view model instance builds its own repository.
     */
    private val userRepository = UserRepository()

    /**
     * currentState is not read, so every GetMemberQrCode action starts a new request, even if a
     * code was already shown.
     */
    override fun onAction(action: MemberQrCodeAction, currentState: MemberQrCodeState?) {
        when (action) {
            MemberQrCodeAction.GetMemberQrCode -> getMemberQrCode()
        }
    }

    private fun getMemberQrCode() {
        // The coroutine belongs to the view model and is cancelled when the view model is cleared.
        viewModelScope.launch {
            userRepository.userMemberQrCode(object : ApiCallback<MemberQrCodeResponse> {
                override fun onSuccess(data: MemberQrCodeResponse) {
                    // A null or empty member code sends no event, so the view keeps whatever it
                    // showed before.
                    if (!data.memberCode.isNullOrEmpty()) {
                        emitEffect {
                            MemberQrCodeEvent.ShowMemberQrCode(
                                data.memberCode
                            )
                        }
                    }
                }

                override fun onError(error: ApiError) {
                    // The screen tells the user that the code could not be loaded.
                    emitEffect { MemberQrCodeEvent.ShowError }
                }
            })
        }
    }
}
