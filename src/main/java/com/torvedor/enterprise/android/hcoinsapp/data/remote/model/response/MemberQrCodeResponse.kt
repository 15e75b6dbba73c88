/*
 * Optional member code and Long expiry value, both defaulting to null when absent.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class MemberQrCodeResponse(
    val memberCode: String? = null,

    val expireDate: Long? = null
)
