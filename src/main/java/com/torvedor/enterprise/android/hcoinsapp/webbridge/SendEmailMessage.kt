/*
 * Request body with a nullable reqId and an email defaulting to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class SendEmailMessage(
  val reqId: String?,
  val email: String? = null
)
