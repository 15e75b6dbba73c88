/*
 * Has the same three nullable fields as ChangePasswordResponse, each defaulting to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class EditProfileResponse(
    val hid: String? = null,
    val buMemberNo: String? = null,
    val uiUrl: String? = null
)
