/*
 * One-off outcomes of the photo check: pass the photo on to preview, or report a format error.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.camera

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData

sealed class CameraEvent : Effect {
    data class PrepareToPreviewPhoto(val photoData: PhotoData) : CameraEvent()
    object NavigatePhotoFormatError : CameraEvent()
}
