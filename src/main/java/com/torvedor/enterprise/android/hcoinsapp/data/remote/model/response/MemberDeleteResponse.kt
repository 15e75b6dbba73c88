/*
 * Optional success flag for member deletion, null when no value is supplied.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class MemberDeleteResponse(
    val success: Boolean? = null
)
