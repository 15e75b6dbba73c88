/*
 * Holds an optional country code and phone number, both null unless given.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class UserPhoneTempIdRequest(
    val countryCode: String? = null,
    val phoneNumber: String? = null
)
