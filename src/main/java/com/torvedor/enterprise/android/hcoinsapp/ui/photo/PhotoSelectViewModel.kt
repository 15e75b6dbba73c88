/*
 * Turns photo-selection actions into one-off effects and never sets a new state. A preview request
 * first checks the photo file. A missing path or file is ignored, and a file already under the
 * compressor's target size is previewed unchanged. A larger file is compressed into a timestamped
 * JPEG in the app cache, and that JPEG's path replaces the original in the previewed data. Confirm
 * and tool-tip actions map directly to effects.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoFrom
import com.torvedor.enterprise.android.hcoinsapp.util.ImageCompressor
import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebUrlData
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoSelectViewModel: BaseViewModel<PhotoSelectAction, PhotoSelectState, PhotoSelectEvent>() {

    /**
     * currentState is never read, so each action gives the same effect whatever the screen
     * currently shows.
     */
    override fun onAction(action: PhotoSelectAction, currentState: PhotoSelectState?) {
        when (action) {
            is PhotoSelectAction.PrepareToPreviewPhoto -> checkAndCompressImage(action.photoData)
            is PhotoSelectAction.ConfirmSelectedPhoto -> emitEffect { PhotoSelectEvent.ReturnSelectedPhoto(action.photoData) }
            is PhotoSelectAction.PrepareToOpenToolTips -> emitEffect {
                PhotoSelectEvent.NavigateToToolTips(WebUrlData(action.toolTipUrl))
            }
        }
    }

    private fun checkAndCompressImage(photoData: PhotoData) {
        // A null path or a file that no longer exists ends here with no effect, so the screen gets
        // no navigation at all.
        val file = File(photoData.filePath ?: return)
        if (!file.exists()) return

        // Small images are previewed as they are, larger ones are compressed first
        if (ImageCompressor.checkIfImageSmallerTargetSize(file)) {
            emitEffect { PhotoSelectEvent.NavigateToPreviewPhoto(photoData) }
        } else {
            emitEffect {
                // compressImage is a suspend function, so emitEffect must take a suspending block,
                // and compression finishes before the effect is built.
                PhotoSelectEvent.NavigateToPreviewPhoto(compressImage(file, photoData))
            }
        }
    }

    private suspend fun compressImage(sourceFile: File, photoData: PhotoData): PhotoData {
        val compressDir = File(HcoinsApplication.instance.cacheDir?.path, "picture/compress")
        compressDir.mkdirs()
        // Locale.US keeps the digits ASCII, which gives file names of the form
        // IMG_yyyyMMdd_HHmmss.jpg.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val targetFile = File(compressDir, "IMG_$timeStamp.jpg")
        val isCompressed = ImageCompressor.compressImage(sourceFile, targetFile)
        // If compression fails, the unchanged photoData is returned, so the preview falls back to
        // the original file.
        return if (isCompressed) {
            // Only a camera capture has its original scheduled for deletion, and files from other
            // sources are kept.
            if (photoData.fileFrom == PhotoFrom.FromCamera) sourceFile.deleteOnExit()

            photoData.copy(filePath = targetFile.path)
        } else photoData
    }
}
