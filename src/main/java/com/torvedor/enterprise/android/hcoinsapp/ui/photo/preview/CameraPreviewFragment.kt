/*
 * Shows a photo that was just taken, with buttons to retake it or use it. initRenderers reads a
 * PhotoData, a title and a tooltip link from the fragment arguments, fills the views and wires the
 * buttons. The user's choices go to the activity-scoped PhotoSelectViewModel, not to this
 * fragment's own view model. Both Retake and Back pop the back stack.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview

import android.os.Build
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.torvedor.enterprise.android.hcoinsapp.databinding.FragmentCameraPreviewBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ext.visibleOrGone
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.PhotoSelectAction
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.PhotoSelectViewModel
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

/**
 * The preview interface after shooting with your own camera
 */
class CameraPreviewFragment : BaseFragment<FragmentCameraPreviewBinding, CameraPreviewViewModel>() {

    override val viewModel: CameraPreviewViewModel by viewModels()

    override fun initRenderers(binding: FragmentCameraPreviewBinding) {
        // Because this is scoped to the activity, every fragment in that activity that asks for
        // PhotoSelectViewModel this way gets this same instance.
        photoMainViewModel  = ViewModelProvider(requireActivity()).get(PhotoSelectViewModel::class.java)
        arguments?.let {
            // API 33 added the typed getParcelable overload, and older versions use the untyped
            // one. If the key is missing, photoData stays null.
            photoData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("SELECT_PHOTO_DATA", PhotoData::class.java)
            } else {
                it.getParcelable<PhotoData?>("SELECT_PHOTO_DATA")
            }
            title = it.getString("SELECT_PHOTO_DATA_TITLE")
            toolTipUrl = it.getString("SELECT_PHOTO_DATA_TOOLTIP_URL")
        }

        binding.vTitle.text = title
        with(Language) {
            binding.btnRetake.applyText("coinreg_camera_retake_cta")
            binding.btnUsePhoto.applyText("coinreg_camera_use_cta")
        }

        binding.btnBack.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        binding.btnRight.apply {
            // The button is shown only for a non-blank link, so the empty-string fallback below is
            // not reached from a visible button.
            visibleOrGone(!toolTipUrl.isNullOrBlank())
            setOnClickListener {
                photoMainViewModel.sendAction(PhotoSelectAction.PrepareToOpenToolTips(toolTipUrl?:""))
            }
        }

        binding.btnRetake.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        binding.btnUsePhoto.setOnClickListener {
            // With no photo data the tap is ignored. Otherwise the whole PhotoData, source
            // included, is confirmed through the shared view model.
            photoData?.let {
                photoMainViewModel.sendAction(PhotoSelectAction.ConfirmSelectedPhoto(it))
            }
        }

        photoData?.filePath?.let {
            Glide.with(requireContext()).load(it).into(binding.preViewImage)
        }

        // The root is padded by the status-bar and navigation-bar heights so its content stays
        // clear of the system bars.
        val bottomNavigationBarHeight = ScreenUtils.getNavigationBarHeight(requireContext())
        val statusBarHeight = ScreenUtils.getStatusBarHeight(requireContext())
        binding.root.setPadding(0, statusBarHeight, 0, bottomNavigationBarHeight)
    }

    /**
     * The observer is registered, but its body is empty, so state changes do not alter the screen.
     */
    override fun observeStateOrEvent(viewModel: CameraPreviewViewModel) {
        viewModel.state.observeWithLaunch(this) {

        }
    }

    private var photoData: PhotoData? = null
    private var title: String? = null
    private var toolTipUrl: String? = null
    private lateinit var photoMainViewModel: PhotoSelectViewModel
}
