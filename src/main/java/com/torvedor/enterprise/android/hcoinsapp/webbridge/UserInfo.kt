/*
 * User record whose five String fields are all non-null and required.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class UserInfo(
  val memberNo: String,
  val accessToken: String,
  val firstName: String,
  val lastName: String,
  val hldId: String,
)
