/*
 * Account-deletion message with reqId, countryCode, phone, reasonId and reasonEn, all nullable.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class DeleteAccountNativeMessage(
    val reqId: String?,
    val countryCode: String?,
    val phone: String?,
    val reasonId: String?,
    val reasonEn: String?
)
