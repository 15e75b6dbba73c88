/*
 * Holds a reason id that defaults to 0, plus mutable English reason text.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class MemberDeleteRequest(
    val reasonId: Int? = 0,
    var reasonEn: String? = null
)
