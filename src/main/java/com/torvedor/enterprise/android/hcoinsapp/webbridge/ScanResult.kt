/*
 * Scan result whose success defaults to true and code to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class ScanResult(
  val success: Boolean = true,
  val code: String? = null,
)
