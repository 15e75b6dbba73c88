/*
 * Wraps the system photo picker and a media store path lookup. A fragment calls registerPickers
 * before it reaches the created state and keeps the launcher it returns. Passing that launcher to
 * openPicker shows an images-only picker, and a chosen image's Uri reaches the callback.
 * getRealPathFromURI is separate and reads the file path column for a content Uri.
 */
package com.torvedor.enterprise.android.hcoinsapp.manager

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class AlbumManager(private val context: Context) {

    fun registerPickers(fragment: Fragment, onImageSelected: (Uri) -> Unit): ActivityResultLauncher<PickVisualMediaRequest> {
        return fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let {
                onImageSelected(it)
            }
        }
    }

    fun openPicker(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    fun getRealPathFromURI(context: Context, contentUri: Uri?): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // contentUri must be non-null, because a null one throws here. The context passed in is
        // used, not the one given to the constructor.
        val cursor: Cursor? = context.contentResolver.query(contentUri!!, projection, null, null, null)
        return cursor?.use {
            val idx = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // An empty cursor has no first row and gives null.
            if (it.moveToFirst()) it.getString(idx) else null
        }
    }
}
