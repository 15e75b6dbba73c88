/*
 * Result whose success defaults to true and whose value defaults to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class StorageValueResult(
  val success: Boolean = true,
  val value: String? = null,
)
