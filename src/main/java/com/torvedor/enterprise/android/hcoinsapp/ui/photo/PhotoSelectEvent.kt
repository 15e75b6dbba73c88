/*
 * Defines the one-off effects the photo-selection view model emits: opening a photo preview,
 * opening a tool-tip web page, or returning the chosen photo to the caller.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebUrlData

sealed class PhotoSelectEvent : Effect {
    data class NavigateToPreviewPhoto(val photoData: PhotoData): PhotoSelectEvent()
    data class NavigateToToolTips(val endPoint: WebUrlData): PhotoSelectEvent()
    data class ReturnSelectedPhoto(val photoData: PhotoData): PhotoSelectEvent()
}
