/*
 * Member number, cname, first name and last name, every field nullable and null by default.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class UserMemberProfile(
    val memberNumber: String? = null,
    val cname: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
)
