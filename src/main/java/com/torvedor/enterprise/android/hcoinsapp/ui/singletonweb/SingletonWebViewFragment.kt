/*
 * Shows a single web page on top of WebViewContainerFragment, taking its URL, title and
 * back-button flag from a WebUrlData argument. The endpoint is read lazily from the arguments and
 * turned into uri; initRenderers then uses it again to decide whether the action bar appears. A
 * loading indicator starts in onViewCreated and is hidden by whichever load callback fires. On
 * failure, one cached, non-cancelable dialog lets the user pop this fragment off the back stack.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.singletonweb

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.torvedor.enterprise.android.hcoinsapp.databinding.FragmentWebviewContainerBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.GeneralDialog
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerFragment
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebUrlData

class SingletonWebViewFragment : WebViewContainerFragment() {

    private var mGeneralDialog: GeneralDialog? = null

    /**
     * This is null when there are no arguments or they hold no endpoint. On API 33 and later the
     * typed getParcelable is used; older versions use the deprecated untyped overload.
     */
    private val webJourneyEndPoint: WebUrlData?
        by lazy {
            arguments?.let { bundle ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("KEY_WEB_JOURNEY_ENDPOINT", WebUrlData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable("KEY_WEB_JOURNEY_ENDPOINT")
                }
            }
        }

    /**
     * A missing endpoint or URL gives an empty Uri rather than null, because uri is declared
     * non-null.
     */
    override val uri: Uri by lazy { Uri.parse(webJourneyEndPoint?.url ?: "") }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
    }

    override fun onPageLoadingSuccess() {
        hideLoading()
    }

    override fun onPageLoadingFail() {
        hideLoading()
        showLoadingFailDialog()
    }

    private fun showLoadingFailDialog() {
        // The dialog is built only on the first failure and reused afterwards, and its confirm
        // button pops this fragment.
        if (mGeneralDialog == null) {
            mGeneralDialog = GeneralDialog.getInstance(
                context = requireContext(),
                title = Language["global_linknotfound_title"],
                description = Language["global_linknotfound_description"],
                confirmButtonText = Language["global_linknotfound_loginbtn"],
                isCancelableDialog = false,
                lifecycleOwner = this,
                onConfirm = { dialog ->
                    dialog.dismiss()
                    requireActivity().supportFragmentManager.popBackStack()
                }
            )
        }
        // orFalse treats a null isShowing as false, so show runs unless the cached dialog is
        // already visible.
        if (!mGeneralDialog?.isShowing.orFalse()) {
            mGeneralDialog?.show()
        }
    }

    override fun initRenderers(binding: FragmentWebviewContainerBinding) {
        super.initRenderers(binding)
        val bottomPadding = ScreenUtils.getNavigationBarHeight(requireContext())
        val topPadding = ScreenUtils.getStatusBarHeight(requireContext())
        // Keep the action bar clear of the status bar and the navigation bar
        binding.actionBar.setPadding(0, topPadding, 0, bottomPadding)
        // The action bar is made visible only when there is a back button or a non-blank title.
        // Otherwise its visibility stays as the layout or base class set it.
        if (webJourneyEndPoint?.hasBackButton.orFalse() || !webJourneyEndPoint?.title.isNullOrBlank()) {
            binding.actionBar.visibility = View.VISIBLE
            webJourneyEndPoint?.title?.let {
                binding.vTitle.text = it
            }
            if (webJourneyEndPoint?.hasBackButton.orFalse()) {
                binding.btnBack.visibility = View.VISIBLE
                binding.btnBack.setOnClickListener {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            } else {
                // INVISIBLE keeps the button's layout space reserved, unlike GONE.
                binding.btnBack.visibility = View.INVISIBLE
            }
        }
    }
}
