/*
 * Hosts the photo-selection flow. It reads a request id, title, tooltip URL and library flag from
 * its launching intent, then opens the camera fragment. It reacts to view model effects by opening
 * a tooltip web view, routing to the preview, or returning the chosen photo as the result and
 * finishing. Back press ends the activity with RESULT_CANCELED and echoes the launching values.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.blankj.utilcode.util.LogUtils
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityPhotoSelectBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.singletonweb.SingletonWebRouter

class PhotoSelectActivity : BaseActivity<ActivityPhotoSelectBinding, PhotoSelectViewModel>() {

    override val viewModel: PhotoSelectViewModel by viewModels()

    private val photoRouter = PhotoRouter()
    private val singletonWebRouter = SingletonWebRouter()

    /**
     * These hold the launching extras and stay null when there are no extras or a key is absent.
     * The effect handlers and the back callback read them when they run, so they see whatever
     * initRenderers stored.
     */
    private var reqId: String? = null
    private var title: String? = null
    private var tooltipUrl: String? = null

    override fun observeStateOrEvent(viewModel: PhotoSelectViewModel) {
        // State is collected but nothing is rendered from it here
        viewModel.state.observeWithLaunch(this) { viewModel.state.collect { } }

        viewModel.effect.observeWithLaunch(this) { event ->
            when (event) {
                is PhotoSelectEvent.NavigateToToolTips -> {
                    singletonWebRouter.directToSingletonWebView(
                        supportFragmentManager,
                        binding.vPhotoLayout,
                        event.endPoint
                    )
                }
                is PhotoSelectEvent.NavigateToPreviewPhoto -> {
                    photoRouter.directToPreview(
                        supportFragmentManager,
                        binding.vPhotoLayout,
                        event.photoData,
                        title,
                        tooltipUrl
                    )
                }
                is PhotoSelectEvent.ReturnSelectedPhoto -> {
                    // The log line pairs the file path with the request id so a selection can be
                    // traced to its request.
                    LogUtils.d(
                        "PhotoSelected",
                        "Selected photo: ${event.photoData.filePath} -- Request id: $reqId"
                    )
                    // The photo and request id are nested in a Bundle under
                    // CONFIRM_SELECTED_PHOTO_DATA, so the caller must unwrap that bundle first.
                    // The back-press result instead puts its values as top-level extras.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(
                            "CONFIRM_SELECTED_PHOTO_DATA", Bundle().apply {
                                putParcelable("SELECT_PHOTO_DATA", event.photoData)
                                putString("SELECT_PHOTO_DATA_REQUEST_ID", reqId)
                            }
                        )
                    })
                    // finish comes after setResult so the result set above is the one delivered to
                    // the caller.
                    finish()
                }
            }
        }
    }

    override fun initRenderers(binding: ActivityPhotoSelectBinding) {
        // getBoolean falls back to true when the key is absent, and this default covers the
        // no-extras case, so the library option is shown unless the caller turns it off.
        var showLibrary = true
        intent.extras?.let {
            reqId = it.getString("SELECT_PHOTO_DATA_REQUEST_ID")
            title = it.getString("SELECT_PHOTO_DATA_TITLE")
            tooltipUrl = it.getString("SELECT_PHOTO_DATA_TOOLTIP_URL")
            showLibrary = it.getBoolean("SELECT_PHOTO_DATA_SHOW_LIBRARY", true)
        }

        photoRouter.directToCamera(supportFragmentManager, binding.vPhotoLayout, title, tooltipUrl, showLibrary)

        // The callback stays enabled, so every back press it receives ends the activity with
        // RESULT_CANCELED.
        val onBackPressedCallback = object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                // The request id, title and tooltip URL are echoed back so the caller can match
                // the cancel to its request.
                setResult(Activity.RESULT_CANCELED, Intent().apply {
                    putExtra("SELECT_PHOTO_DATA_REQUEST_ID", reqId)
                    putExtra("SELECT_PHOTO_DATA_TITLE", title)
                    putExtra("SELECT_PHOTO_DATA_TOOLTIP_URL", tooltipUrl)
                })
                finish()
            }
        }
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun setLightStatusBar() {
        // A value of 0 under the APPEARANCE_LIGHT_STATUS_BARS mask clears that flag, so the status
        // bar icons are drawn light. If insetsController is null, nothing changes.
        window.insetsController?.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }
}
