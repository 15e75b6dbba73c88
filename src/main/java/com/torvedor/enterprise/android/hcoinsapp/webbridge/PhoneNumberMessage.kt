/*
 * Pairs a reqId with a phone string; both may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class PhoneNumberMessage(
    val reqId: String?,
    val phone: String?
)
