/*
 * A sealed set of user intents for the photo-selection screen: open a tooltip page, preview a
 * photo, or confirm a photo. Each case carries the one value its handler needs.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData

sealed class PhotoSelectAction : Action {
    data class PrepareToOpenToolTips(
        val toolTipUrl: String
    ) : PhotoSelectAction()

    data class PrepareToPreviewPhoto(
        val photoData: PhotoData
    ) : PhotoSelectAction()

    data class ConfirmSelectedPhoto(
        val photoData: PhotoData
    ) : PhotoSelectAction()
}
