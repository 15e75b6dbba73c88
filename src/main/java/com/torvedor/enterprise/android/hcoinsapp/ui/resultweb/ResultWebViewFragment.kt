/*
 * Shows a web page whose URL and display options come from a LinkInAppBrowserMessage passed in the
 * fragment arguments. A loading indicator stays up from view creation until the page callbacks
 * report success or failure, and a failure opens a dialog that closes the host activity.
 * initRenderers sets the top action bar and bottom navigation bar from the message flags. The back
 * and forward buttons are refreshed after each page finish and each navigation tap.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.resultweb

import android.app.Activity.RESULT_OK
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.core.os.BundleCompat
import com.torvedor.enterprise.android.hcoinsapp.databinding.FragmentWebviewContainerBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.GeneralDialog
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.WebViewContainerFragment
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage

class ResultWebViewFragment : WebViewContainerFragment() {

    private var mGeneralDialog: GeneralDialog? = null
    /**
     * Read once, on first access, from the arguments under the key below; it is null when there
     * are no arguments or the key is missing.
     */
    private val webViewMessage by lazy {
        BundleCompat.getParcelable(
            arguments ?: Bundle.EMPTY,
            "LINK_IN_APP_BROWSER_MESSAGE",
            LinkInAppBrowserMessage::class.java
        )
    }

    /**
     * A missing message or URL gives an empty Uri instead of a null.
     */
    override val uri by lazy {
        Uri.parse(webViewMessage?.url ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading indicator stays visible until onPageLoadingSuccess or onPageLoadingFail
        // hides it.
        showLoading()
    }

    override fun onPageLoadingSuccess() {
        hideLoading()
    }

    override fun onPageLoadingFail() {
        hideLoading()
        showLoadingFailDialog()
    }

    /**
     * A finished load can change the history, so the enabled state of back and forward is
     * recomputed here.
     */
    override fun onPageFinished() {
        super.onPageFinished()

        updateNavigationButtons()
    }

    private fun showLoadingFailDialog() {
        // The dialog is built only once and reused on later failures.
        if (mGeneralDialog == null) {
            mGeneralDialog = GeneralDialog.getInstance(
                requireContext(),
                Language.get("global_linknotfound_title"),
                Language.get("global_linknotfound_description"),
                Language.get("global_linknotfound_loginbtn"),
                null,
                false,
                null,
                this,
                {
                    // Same exit as the top back button: the activity finishes with RESULT_OK and
                    // returns its own launch intent as the result data.
                    it.dismiss()
                    requireActivity().setResult(RESULT_OK, requireActivity().intent)
                    requireActivity().finish()
                }
            )
        }

        // Keeps repeated failures from calling show on a dialog that is already showing.
        if (mGeneralDialog?.isShowing.orFalse().not()) {
            mGeneralDialog?.show()
        }
    }

    override fun initRenderers(binding: FragmentWebviewContainerBinding) {
        super.initRenderers(binding)

        val bottomMargin = ScreenUtils.getNavigationBarHeight(requireContext())
        val topMargin = ScreenUtils.getStatusBarHeight(requireContext())

        // Pads the root by the status bar and navigation bar heights so the content clears both
        // system bars.
        binding.root.setPadding(0, topMargin, 0, bottomMargin)

        // The bar is shown if either a back button or a title is requested; with hasBackButton
        // false and an empty title it is GONE.
        if (webViewMessage?.hasBackButton.orFalse() || webViewMessage?.title.isNullOrEmpty().not()) {
            binding.actionBar.visibility = VISIBLE
            binding.vTitle.text = webViewMessage?.title

            if (webViewMessage?.hasBackButton.orFalse()) {
                binding.btnBack.visibility = VISIBLE
                binding.btnBack.setOnClickListener {
                    requireActivity().setResult(RESULT_OK, requireActivity().intent)
                    requireActivity().finish()
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the title stays in the
                // same place.
                binding.btnBack.visibility = INVISIBLE
            }
        } else {
            binding.actionBar.visibility = GONE
        }
        // When hideBottomBar is true, no listeners are attached and this code leaves the bar's
        // visibility as it is.
        if (webViewMessage?.hideBottomBar.orFalse().not()) {
            binding.bottomActionLayout.visibility = VISIBLE
            binding.ivBack.setOnClickListener {
                goBack()
                updateNavigationButtons()
            }
            binding.ivGoForward.setOnClickListener {
                goForward()
                updateNavigationButtons()
            }
            binding.ivRefresh.setOnClickListener {
                reload()
            }
            // Sets the initial state before any page has loaded, so the buttons start out disabled
            // and dimmed.
            updateNavigationButtons()
        }
    }

    private fun updateNavigationButtons() {
        try {
            val backEnabled = canGoBack()
            val forwardEnabled = canGoForward()
            val binding = binding
            binding.ivBack.isEnabled = backEnabled
            // Disabled buttons are drawn at half opacity.
            binding.ivBack.alpha = if (backEnabled) 1.0f else 0.5f
            binding.ivGoForward.isEnabled = forwardEnabled
            binding.ivGoForward.alpha = if (forwardEnabled) 1.0f else 0.5f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
