/*
 * Request body pairing nullable reqId and content, neither having a default.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class ShareFriendMessage(
  val reqId: String?,
  val content : String?
)
