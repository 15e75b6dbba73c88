/*
 * Sealed set of camera-screen actions, with InitCamera the only member.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class CameraAction: Action{
    object InitCamera: CameraAction()

}
