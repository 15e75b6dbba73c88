package com.torvedor.enterprise.android.hcoinsapp.webbridge

/**
 * Action selects the storage operation; defaultValue defaults to null when not given.
 */
data class StorageMessage(
  val reqId: String?, // Just an unique ID to separate different callbacks
  val action: String?,
  val key: String?,
  val value: String?,
  val defaultValue: String? = null,
)
