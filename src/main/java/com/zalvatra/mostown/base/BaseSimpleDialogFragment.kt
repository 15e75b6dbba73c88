/*
 * Builds a title-less dialog that has a content area and positive and negative buttons, configured
 * only through the arguments bundle that a Builder subclass writes and onCreate reads back.
 * Callbacks come from the host context in onAttach, and the parent fragment replaces them in
 * duringCreateView if it implements the interface. A button click reports the click, dismisses,
 * then reports the dismissal. A cancel reports the dismissal only when cancelExecuteDismiss is
 * set. Subclasses add content through inflateDialogContent and finish setup in onFinishCreateView,
 * and onStart sizes the window.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.logDebug

open class BaseSimpleDialogFragment : BaseDialogFragment() {
    // - Members region
    var dialogID = 0
        private set
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    private var hasNegativeButton = false
    private var cancelExecuteDismiss = false
    protected var isClubStyle = false
    private var fillWidth = false
    /**
     * Null means the buttons only dismiss. A parent fragment that implements the interface wins
     * over the host context, because duringCreateView runs after onAttach and overwrites this.
     */
    private var callbacks: SimpleDialogCallbacks? = null

    lateinit var tvNegative: TextView
    lateinit var tvPositive: TextView

    /**
     * Assigned in duringCreateView and read in onStart, so the view must be created before the
     * dialog starts.
     */
    lateinit var flContentContainer: FrameLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SimpleDialogCallbacks) {
            callbacks = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field falls back to a default: id 0, no negative button,
        // cancelable, wrapped width, not club style.
        dialogID = arguments?.getInt(ARGS_DIALOG_ID) ?: 0
        positiveButtonText = arguments?.getString(
            ARGS_POSITIVE_BUTTON_TEXT
        )
        negativeButtonText = arguments?.getString(
            ARGS_NEGATIVE_TEXT
        )
        hasNegativeButton = arguments?.getBoolean(ARGS_HAS_NEGATIVE_BUTTON) ?: false
        cancelExecuteDismiss = arguments?.getBoolean(ARGS_CANCEL_EXECUTE_DISMISS) ?: false
        // Sets the DialogFragment's own cancel flag; a default of true matches the Builder's
        // default.
        isCancelable = arguments?.getBoolean(ARGS_IS_CANCELABLE) ?: true
        fillWidth = arguments?.getBoolean(ARGS_FILL_WIDTH) ?: false
        isClubStyle = arguments?.getBoolean(ARGS_IS_CLUB_STYLE) ?: false
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            if (fillWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // With a wrapped width the outer frames would still stretch, so their widths are wrapped
        // too; fillWidth skips this walk.
        if (!fillWidth) {
            tryToWrapContent(flContentContainer)
        }
    }

    override fun dialogResId(): Int {
        return R.layout.dialog_base_simple
    }

    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
        // Requires the fragment to be shown as a dialog, since dialog!! throws when there is none.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (parentFragment is SimpleDialogCallbacks) {
            callbacks = parentFragment as SimpleDialogCallbacks?
        }
        tvNegative = rootView.findViewById(R.id.tv_dialog_negative)
        tvPositive = rootView.findViewById(R.id.tv_dialog_positive)
        flContentContainer = rootView.findViewById(R.id.fl_dialog_content_container)
        // Content is inflated before the button texts and visibility are applied, and
        // onFinishCreateView runs after all the wiring, so a subclass that changes buttons must do
        // it there.
        inflateDialogContent(rootView, flContentContainer, savedInstanceState)
        // GONE removes the negative button from the layout; its text is still set below even when
        // it is hidden.
        tvNegative.visibility = if (hasNegativeButton) View.VISIBLE else View.GONE
        // A null text keeps the label that the layout defines.
        if (positiveButtonText != null) {
            tvPositive.text = positiveButtonText
        }
        if (negativeButtonText != null) {
            tvNegative.text = negativeButtonText
        }
        // The click callback runs before dismiss() and onDismissDialog after it, so a host sees
        // the click before the dialog closes.
        tvNegative.setOnClickListener {
            callbacks?.onDialogNegativeButtonClick(dialogID)
            dismiss()
            callbacks?.onDismissDialog(dialogID)
        }
        tvPositive.setOnClickListener {
            callbacks?.onDialogPositiveButtonClick(dialogID)
            dismiss()
            callbacks?.onDismissDialog(dialogID)
        }
        onFinishCreateView(rootView, savedInstanceState)
    }

    protected open fun inflateDialogContent(rootView: View, container: ViewGroup, savedInstanceState: Bundle?) {}
    protected open fun onFinishCreateView(rootView: View, savedInstanceState: Bundle?) {}

    interface SimpleDialogCallbacks {
        fun onDialogPositiveButtonClick(dialogID: Int)
        fun onDialogNegativeButtonClick(dialogID: Int)

        // called after a button click dismisses the dialog, and on cancel when cancelExecuteDismiss is set
        fun onDismissDialog(dialogID: Int)
    }

    /**
     * Runs on back or outside touch while cancelable; button clicks call dismiss() instead of
     * cancel, so a button click never triggers this.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (cancelExecuteDismiss) {
            callbacks?.onDismissDialog(dialogID)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips showing when a fragment with this tag is already present. The add runs at once unless
        // the manager is mid-transaction, so a call right after this one finds the dialog and rapid
        // repeated calls do not stack duplicates.
        if (manager.findFragmentByTag(tag) != null) {
            return
        }
        super.show(manager, tag)
        // Throws IllegalStateException if the manager is already executing transactions; the
        // exception is logged, and the show that was already committed stays in place.
        try {
            manager.executePendingTransactions()
        } catch (e: IllegalStateException) {
            e.logDebug()
        }
    }

    /**
     * Setters only switch flags on and return the Builder for chaining. A subclass supplies the
     * fragment type and any extra keys.
     */
    abstract class Builder constructor(private val dialogID: Int) {
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var hasNegativeButton = false
        private var cancelExecuteDismiss = false
        private var isCancelable = true
        private var fillWidth = false
        private var isClubStyle = false

        fun setPositiveButtonText(positiveButtonText: String): Builder {
            this.positiveButtonText = positiveButtonText
            return this
        }

        fun setNegativeButtonText(negativeButtonText: String): Builder {
            this.negativeButtonText = negativeButtonText
            return this
        }

        fun hasNegativeButton(): Builder {
            hasNegativeButton = true
            return this
        }

        fun cancelExecuteDismiss(): Builder {
            cancelExecuteDismiss = true
            return this
        }

        fun unCancelable(): Builder {
            isCancelable = false
            return this
        }

        fun fillWidth(): Builder {
            fillWidth = true
            return this
        }

        fun isClubStyle(): Builder {
            isClubStyle = true
            return this
        }

        /**
         * Each call makes a fresh bundle. setMoreArguments runs after the base keys, so a subclass
         * that reuses one of these keys overwrites it.
         */
        fun build(): BaseSimpleDialogFragment {
            val args = Bundle()
            args.putInt(ARGS_DIALOG_ID, dialogID)
            args.putString(
                ARGS_POSITIVE_BUTTON_TEXT,
                positiveButtonText
            )
            args.putString(
                ARGS_NEGATIVE_TEXT,
                negativeButtonText
            )
            args.putBoolean(ARGS_HAS_NEGATIVE_BUTTON, hasNegativeButton)
            args.putBoolean(ARGS_CANCEL_EXECUTE_DISMISS, cancelExecuteDismiss)
            args.putBoolean(ARGS_IS_CANCELABLE, isCancelable)
            args.putBoolean(ARGS_FILL_WIDTH, fillWidth)
            args.putBoolean(ARGS_IS_CLUB_STYLE, isClubStyle)
            setMoreArguments(args)
            return instantiateFragment(args)
        }

        protected abstract fun instantiateFragment(args: Bundle): BaseSimpleDialogFragment
        protected abstract fun setMoreArguments(args: Bundle)
    }

    /**
     * Climbs from the view through its parents, giving each View ancestor a WRAP_CONTENT width
     * and, for Frame or Window layout params, horizontal centering; the view itself is left
     * unchanged.
     */
    private fun tryToWrapContent(view: View) {
        var startView = view
        try {
            do {
                val parent = startView.parent
                if (parent != null) {
                    startView = parent as View
                    if (startView.layoutParams is FrameLayout.LayoutParams) {
                        (startView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                    } else if (startView.layoutParams is WindowManager.LayoutParams) {
                        (startView.layoutParams as WindowManager.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
                    }
                    startView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } while (startView.parent != null)
        } catch (ex: ClassCastException) {
            // stop at the first parent that is not a View
        }
        // One layout pass from the highest View reached applies all the changed params.
        startView.requestLayout()
    }

    companion object {
        // related to arguments
        private const val ARGS_DIALOG_ID = "dialogID"
        private const val ARGS_POSITIVE_BUTTON_TEXT = "positiveButtonText"
        private const val ARGS_NEGATIVE_TEXT = "negativeButtonText"
        private const val ARGS_HAS_NEGATIVE_BUTTON = "hasNegativeButton"
        private const val ARGS_CANCEL_EXECUTE_DISMISS = "cancelExecuteDismiss"
        private const val ARGS_IS_CANCELABLE = "isCancelable"
        private const val ARGS_FILL_WIDTH = "fillWidth"
        private const val ARGS_IS_CLUB_STYLE = "isClubStyle"
    }
}
