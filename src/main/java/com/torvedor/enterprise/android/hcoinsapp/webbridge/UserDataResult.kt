/*
 * isBiometricEnabled has no default, so every construction must pass it explicitly.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class UserDataResult(
  val success: Boolean = true,
  val accessToken: String? = null,
  val isBiometricEnabled: Boolean,
)
