/*
 * Builds argument bundles and hands fragments to the updateContentView extension to show the
 * camera and preview screens of the photo flow inside a caller-supplied container. Both methods
 * use the same string keys that PhotoSelectActivity reads from its launching intent, so the title
 * and tooltip URL pass unchanged from the activity's extras into each fragment. The camera screen
 * is added with the boolean flag false and no animation. The preview is added with the flag true
 * and the default fragment animation.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentDisplayOption
import com.torvedor.enterprise.android.hcoinsapp.ext.updateContentView
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.camera.CameraFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview.CameraPreviewFragment
import com.torvedor.enterprise.android.hcoinsapp.util.TransitionAnimation

class PhotoRouter {
    fun directToCamera(
        fragmentManager: FragmentManager,
        fragmentContainer: ViewGroup,
        title: String?,
        tooltipUrl: String?,
        showLibrary: Boolean = true
    ) {
        // A null title or tooltipUrl is stored as null, and the fragment reads null back. The
        // showLibrary default of true matches the default the activity uses when the extra is
        // absent.
        val data = Bundle().apply {
            putString("SELECT_PHOTO_DATA_TITLE", title)
            putString("SELECT_PHOTO_DATA_TOOLTIP_URL", tooltipUrl)
            putBoolean("SELECT_PHOTO_DATA_SHOW_LIBRARY", showLibrary)
        }
        fragmentManager.updateContentView(
            CameraFragment(),
            FragmentDisplayOption(FragmentAction.Add, false, fragmentContainer, data, null)
        )
    }

    fun directToPreview(
        fragmentManager: FragmentManager,
        fragmentContainer: ViewGroup,
        photoData: PhotoData,
        title: String?,
        tooltipUrl: String?
    ) {
        // The PhotoData is parcelled under the same key the activity later uses to return the
        // confirmed photo. This bundle carries no show-library flag.
        val data = Bundle().apply {
            putParcelable("SELECT_PHOTO_DATA", photoData)
            putString("SELECT_PHOTO_DATA_TITLE", title)
            putString("SELECT_PHOTO_DATA_TOOLTIP_URL", tooltipUrl)
        }
        fragmentManager.updateContentView(
            CameraPreviewFragment(),
            FragmentDisplayOption(
                FragmentAction.Add,
                true,
                fragmentContainer,
                data,
                TransitionAnimation.defaultFragmentAnimationOption
            )
        )
    }
}
