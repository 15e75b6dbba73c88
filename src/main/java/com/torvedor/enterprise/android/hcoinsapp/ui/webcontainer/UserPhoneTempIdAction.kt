/*
 * Requests a temporary id for a country code and phone number through the user repository; the
 * other arguments are not sent but ride in the callback into its success or error handling.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserPhoneTempIdRequest

suspend fun WebViewContainerViewModel.runUserPhoneTempId(
    countryCode: String,
    phone: String,
    loginType: String,
    reqId: String,
    isDeleteAccount: Boolean,
    reasonId: String?,
    reasonEn: String?
) {
    val request = UserPhoneTempIdRequest(countryCode, phone)
    userRepository.userPhoneTempId(
        request, UserPhoneTempIdCallback(
            loginType,
            this,
            reqId,
            isDeleteAccount,
            reasonId,
            reasonEn
        )
    )
}
