/*
 * Inputs the camera screen sends to CameraViewModel: one starts camera setup, the other requests a
 * photo check.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.camera

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData

sealed class CameraAction : Action {
    object InitCamera : CameraAction()
    data class CheckPreparePreviewPhoto(val photoData: PhotoData) : CameraAction()
}
