/*
 * Only reqId must be passed when constructing; the consent flags and referal default to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class RegisterNativeMessage(
    val reqId: String?,
    val acceptPromoSms: Boolean? = null,
    val acceptPromoEmail: Boolean? = null,
    val acceptPromoIndirect: Boolean? = null,
    val referal: String? = null
)
