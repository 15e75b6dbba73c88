/*
 * Receives activity results forwarded by BaseActivity or BaseFragment; returning true means the
 * result was handled.
 */
package com.torvedor.core

import android.content.Intent

interface ActivityResultCallback {

  fun onActivityResult(
    activity: BaseActivity,
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ): Boolean
}
