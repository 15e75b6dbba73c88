/*
 * Provides the first screen of the camera flow, with two tiles. One tile opens
 * StickerCameraActivity once camera permission is held, and below API 33 storage permission as
 * well. The other tile pushes SelectCollageFragment. Missing permissions are requested through the
 * hosting BaseActivity, and the results come back through the activity into
 * onCameraPermissionResult or onStoragePermissionResult. Those either continue to the camera, ask
 * for the other permission, or show a denial alert. Each resume registers the device and then
 * fetches the unseen sticker and frame count to show or hide the new label.
 */
package com.zalvatra.mostown.camera

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zalvatra.mostown.R
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.api.APIResponseObserver
import com.zalvatra.mostown.base.BaseActivity
import com.zalvatra.mostown.base.BaseTabFragment
import com.zalvatra.mostown.extensions.isCameraGranted
import com.zalvatra.mostown.extensions.isStorageGranted
import com.zalvatra.mostown.extensions.logDebug
import com.zalvatra.mostown.extensions.setInvisible
import com.zalvatra.mostown.extensions.toAlertDialog
import com.zalvatra.mostown.libraries.SelfDisposeObserver
import com.zalvatra.mostown.widget.MostRoundButton
import com.zalvatra.mostown.widget.RoundedColorView

class CameraFragment : BaseTabFragment() {

    override val layoutRes = R.layout.fragment_most_camera
    
    override fun backgroundDrawable() = R.drawable.bg

    override fun toolBarTitleRes() = R.string.toolbar_camera

    override fun rightButtonRes() = R.drawable.btn_howtoplay

    /**
     * Returns Unit when there is no fragment manager, so no dialog is shown.
     */
    override fun onRightButtonClick() = fragmentManager?.let { CameraHelpDialog().show(it, "Camera How to play" ) } ?: Unit
    
    private lateinit var ivHint: ImageView
    private lateinit var rcvStickerAndFrame: RoundedColorView
    private lateinit var rcvCollage: RoundedColorView
    lateinit var mrbNewLabel: MostRoundButton
    
    override fun bindViews(rootView: View) {
        ivHint = rootView.findViewById(R.id.iv_camera_hint)
        rcvStickerAndFrame = rootView.findViewById(R.id.rcv_camera_sticker_and_frame)
        rcvCollage = rootView.findViewById(R.id.rcv_camera_collage)
        mrbNewLabel = rootView.findViewById(R.id.mrb_camera_sticker_and_frame_new)
    }
    
    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
        super.duringCreateView(rootView, savedInstanceState)
        ivHint.setOnClickListener {
            fragmentManager?.let { CameraHelpDialog().show(it, "Camera How to play" ) }
        }
        // The hint is hidden here, so its click listener only fires if something makes it visible
        // again.
        ivHint.visibility = View.GONE
    
        rcvStickerAndFrame.setOnClickListener {
            // From API 33 only camera permission is checked. Below it, storage is requested when
            // camera is already granted, and camera otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (context!!.isCameraGranted()) startActivity(Intent(context, StickerCameraActivity::class.java))
                else (activity as BaseActivity).askForCameraPermission()
            }
            else {
                when {
                    context!!.isCameraGranted() && context!!.isStorageGranted() -> startActivity(Intent(context, StickerCameraActivity::class.java))
                    context!!.isCameraGranted()                                -> (activity as BaseActivity).askForStoragePermission()
                    else                                                       -> (activity as BaseActivity).askForCameraPermission()
                }
            }
        }

        rcvCollage.setOnClickListener {
            pushFragment(SelectCollageFragment(), true, false)
        }
    }

    override fun onResume() {
        super.onResume()

        // The unseen count is only requested after registration succeeds; a registration error is
        // only logged, leaving the label as it was.
        APIManager
            .registerDevice(context!!, "")
            .subscribe(SelfDisposeObserver({
                // The screen may have been left before the registration came back.
                val context = context ?: return@SelfDisposeObserver
                APIManager
                .getUnseenStickerAndPhotoFrameCount(context)
                .subscribe(APIResponseObserver(this, onNext = {
                    mrbNewLabel.setInvisible(it == 0)
                }))
            }, { it.logDebug() }))
    }

    override fun onCameraPermissionResult(granted: Boolean) {
        if (granted) {
            when {
                // The camera opens directly if storage is already granted or on API 33 and above.
                // Otherwise storage is requested, and its result arrives in
                // onStoragePermissionResult.
                context!!.isStorageGranted()         -> 	startActivity(Intent(context, StickerCameraActivity::class.java))
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> 	startActivity(Intent(context, StickerCameraActivity::class.java))
                else                                 ->		(activity as BaseActivity).askForStoragePermission()
            }
        }
        else {
            getString(R.string.camera_permission_denied).toAlertDialog(context!!).show()
        }
    }

    override fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            when {
                // If camera is still missing after storage is granted, camera is requested again,
                // and its result returns to onCameraPermissionResult.
                context!!.isCameraGranted() 	->	startActivity(Intent(context, StickerCameraActivity::class.java))
                else                            ->		(activity as BaseActivity).askForCameraPermission()
            }
        }
        else {
            getString(R.string.storage_permission_denied).toAlertDialog(context!!).show()
        }
    }
}
