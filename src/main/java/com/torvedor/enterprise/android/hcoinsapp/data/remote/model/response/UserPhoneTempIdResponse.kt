/*
 * Holds a temporary ID and its expiry time, both nullable and defaulting to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class UserPhoneTempIdResponse(
    val tempId: String? = null,
    val expiryTime: Long? = null,
)
