/*
 * Shows a full-screen error dialog with an optional image, title, description and one action text,
 * and passes the fragment itself to a callback when that text is tapped. Every field comes in
 * through the constructor, and a null field leaves the layout's own content in place. onCreateView
 * stretches the dialog window to the whole screen and stores the activity window's
 * light-status-bar flag. It then sets the dialog window's status bar to light, and onDestroyView
 * writes the stored flag back to the activity window. Cancelability is applied on each onResume.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.annotation.DrawableRes
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.databinding.LayoutErrorTipsDialogBinding

class ErrorTipsDialogFragment(
    private val title: String? = null,
    private val description: String? = null,
    private val functionText: String? = null,
    @DrawableRes private val imageRes: Int? = null,
    private val isCancelable: Boolean = false,
    private val onFunctionAction: ((ErrorTipsDialogFragment) -> Unit)? = null
) : DialogFragment() {

    companion object {
        const val TAG = "ErrorTipsDialogFragment"

        /**
         * Unlike the constructor, this factory requires a non-null action callback.
         */
        fun getInstance(
            title: String? = null,
            description: String? = null,
            functionText: String? = null,
            @DrawableRes imageRes: Int? = null,
            isCancelable: Boolean = false,
            onFunctionAction: (fragment: ErrorTipsDialogFragment) -> Unit
        ) = ErrorTipsDialogFragment(
            title = title,
            description = description,
            functionText = functionText,
            imageRes = imageRes,
            isCancelable = isCancelable,
            onFunctionAction = onFunctionAction
        )
    }

    private lateinit var viewBinding: LayoutErrorTipsDialogBinding
    /**
     * Stays false if onCreateView found no dialog window, and onDestroyView then writes false to
     * the activity window.
     */
    private var originalLightStatusBar = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ComponentDialog(
            requireContext(),
            R.style.FullScreenPreserveStatusBarDialogTheme
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the dialog or its window is null, the sizing and the status bar handling are both
        // skipped.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Using the same value as mask and flags turns on FLAG_LAYOUT_IN_SCREEN and leaves
            // every other window flag as it was.
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )

            // Read from the activity window before the dialog window's own appearance is changed
            // below.
            originalLightStatusBar = requireActivity().window.let {
                WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars
            }
            WindowCompat.getInsetsController(this, decorView).run {
                isAppearanceLightStatusBars = true
            }
        }

        viewBinding = LayoutErrorTipsDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageRes?.let { viewBinding.ivImg.setImageResource(it) }
        title?.let { viewBinding.tvTitle.text = it }
        description?.let { viewBinding.tvDescription.text = it }
        functionText?.let { viewBinding.tvFunction.text = it }
        // The listener is attached even when functionText is null, so tapping the layout's default
        // text still runs the callback.
        viewBinding.tvFunction.setOnClickListener {
            onFunctionAction?.invoke(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // One flag governs both the back press and touches outside the dialog.
        dialog?.setCancelable(isCancelable)
        dialog?.setCanceledOnTouchOutside(isCancelable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the fragment is already detached from its activity, no status bar value is restored.
        activity?.let {
            it.window?.run {
                WindowCompat.getInsetsController(this, decorView)
                    .isAppearanceLightStatusBars = originalLightStatusBar
            }
        }
    }
}
