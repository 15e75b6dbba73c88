/*
 * Builds a registration request from the stored OAuth access token and the message's consent flags
 * and referral, then sends it through the user repository with a callback that holds the message.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserRegisterRequest
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.webbridge.RegisterNativeMessage

suspend fun WebViewContainerViewModel.runUserRegister(message: RegisterNativeMessage) {
    // orFalse turns null consent flags into false, while referal is passed on unchanged.
    val userRegisterRequest = UserRegisterRequest(
        UserDataManager.getOauthAccessToken(),
        message.acceptPromoSms.orFalse(),
        message.acceptPromoEmail.orFalse(),
        message.acceptPromoIndirect.orFalse(),
        message.referal
    )
    userRepository.userRegister(userRegisterRequest, UserRegisterCallback(message, this))
}
