@file:JvmName("BaseActivityKt")

package com.torvedor.core

import com.torvedor.core.helpers.PermissionHelper

/**
 * Defaults to REQUEST_CODE_GRANT_PERMISSION; pass another code to keep parallel requests apart.
 */
fun <T : BaseActivity> T.requestPermission(
  permissions: Array<String>,
  onAllGranted: T.() -> Unit,
  onDenied: T.(List<String>) -> Unit,
  requestCode: Int = BaseActivity.REQUEST_CODE_GRANT_PERMISSION
) {
  PermissionHelper.requestPermission(this, permissions, onAllGranted, onDenied, requestCode)
}
