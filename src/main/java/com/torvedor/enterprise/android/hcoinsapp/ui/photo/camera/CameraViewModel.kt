/*
 * Turns camera actions into a state or an effect inside viewModelScope. InitCamera emits
 * SetupCamera. CheckPreparePreviewPhoto runs checkImage, which validates the photo file and emits
 * either a preview effect or a format-error effect.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.camera

import androidx.lifecycle.viewModelScope
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.util.ImageValidator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraViewModel : BaseViewModel<CameraAction, CameraState, CameraEvent>() {
    override fun onAction(action: CameraAction, currentState: CameraState?) {
        viewModelScope.launch {
            when (action) {
                is CameraAction.InitCamera -> {
                    emitState(CameraState.SetupCamera)
                }
                is CameraAction.CheckPreparePreviewPhoto -> {
                    checkImage(action.photoData)
                }
            }
        }
    }

    fun checkImage(photoData: PhotoData) {
        // Runs on Dispatchers.IO so the file validation stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // A null filePath still builds a File, so the check still runs and ImageValidator
            // decides the outcome.
            val file = File(photoData.filePath ?: "")
            if (ImageValidator.isValidImage(file)) {
                emitEffect { CameraEvent.PrepareToPreviewPhoto(photoData) }
            } else {
                emitEffect { CameraEvent.NavigatePhotoFormatError }
            }
        }
    }
}
