/*
 * Holds a non-null ssoUrl Uri plus codeVerifier and state strings.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

import android.net.Uri

data class WebSsoBean(
  val ssoUrl: Uri,
  val codeVerifier: String,
  val state: String,
)
