/*
 * Alert dialog whose button behavior is configured through a nested builder. The builder collects
 * title, message, button texts and callbacks, and build() copies them onto a new dialog and
 * registers each wanted button with a no-op listener so that the platform creates it. On show(),
 * the buttons get their own click listeners, which run the button's callback, then the shared
 * dismiss callback, and then dismiss the dialog. Cancelling by back press or outside touch runs
 * the dismiss callback only when the builder asked for it.
 */
package com.zalvatra.mostown.base

import android.app.AlertDialog
import android.content.Context
import com.zalvatra.mostown.R

class BaseAlertDialog(context: Context) : AlertDialog(context) {

    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null
    private var neutralCallback: (() -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null
    private var positiveButtonText: String? = null
    private var negativeButtonText: String? = null
    /**
     * When true, cancel() also runs dismissCallback; button clicks run it regardless of this flag.
     */
    private var cancelExecuteDismiss: Boolean = false

    override fun show() {
        // Buttons exist only after super.show() creates the dialog's views, so getButton and the
        // listeners below must follow it. Setting a listener directly on each button view replaces
        // the handler that would call the listeners given in build(), so those no-op listeners
        // never run.
        super.show()
        getButton(AlertDialog.BUTTON_POSITIVE).text = positiveButtonText

        getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            positiveCallback?.invoke()
            dismissCallback?.invoke()
            dismiss()
        }

        // The platform layout holds all three buttons, so getButton finds each one; a button not
        // added in build() stays hidden.
        getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            negativeCallback?.invoke()
            dismissCallback?.invoke()
            dismiss()
        }

        getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
            neutralCallback?.invoke()
            dismissCallback?.invoke()
            dismiss()
        }
    }

    /**
     * Reached by back press or outside touch while cancelable; button clicks call dismiss()
     * directly and never come through here, so the dismiss callback runs once per click.
     */
    override fun cancel() {
        super.cancel()
        if (cancelExecuteDismiss) {
            dismissCallback?.invoke()
        }
    }

    /**
     * Example: Builder(ctx, msg).hasNegativeButton().setPositiveAction(a).build() gives a dialog
     * with OK and Cancel buttons; tapping OK runs a, then any dismiss action, then closes the
     * dialog.
     */
    class Builder(private val context: Context, private val message: String) {

        private var title: String? = null
        /**
         * Defaults to the ok string, so every built dialog has a positive button.
         */
        private var positiveButtonText: String = context.getString(R.string.ok)
        private var negativeButtonText: String? = null
        private var neutralButtonText: String? = null
        private var positiveCallback: (() -> Unit)? = null
        private var negativeCallback: (() -> Unit)? = null
        private var neutralCallback: (() -> Unit)? = null
        private var dismissCallback: (() -> Unit)? = null
        private var cancelExecuteDismiss: Boolean = false
        /**
         * Stays true unless unCancelable is called; when false, back presses and outside touches
         * do not cancel, so cancel() and its dismiss callback are not reached that way.
         */
        private var isCancelable: Boolean = true

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun unCancelable(): Builder {
            isCancelable = false
            return this
        }

        fun cancelExecuteDismiss(): Builder {
            this.cancelExecuteDismiss = true
            return this
        }

        fun setPositiveButtonText(text: String): Builder {
            this.positiveButtonText = text
            return this
        }

        fun setNegativeButtonText(text: String): Builder {
            this.negativeButtonText = text
            return this
        }

        fun setPositiveAction(action: () -> Unit): Builder {
            this.positiveCallback = action
            return this
        }

        fun setNegativeAction(action: () -> Unit): Builder {
            this.negativeCallback = action
            return this
        }

        fun setDismissAction(action: () -> Unit): Builder {
            this.dismissCallback = action
            return this
        }

        fun setNeutralButtonText(text: String): Builder {
            this.neutralButtonText = text
            return this
        }

        fun setNeutralAction(action: () -> Unit): Builder {
            this.neutralCallback = action
            return this
        }

        fun hasNegativeButton(): Builder {
            // Keeps a text already set by setNegativeButtonText; a later setNegativeButtonText
            // call still replaces this default.
            if (negativeButtonText == null) {
                negativeButtonText = context.getString(R.string.cancel)
            }
            return this
        }

        fun build(): BaseAlertDialog {
            val dialog = BaseAlertDialog(context)
            title?.let { dialog.setTitle(it) }
            dialog.setMessage(message)
            dialog.positiveButtonText = positiveButtonText
            dialog.negativeButtonText = negativeButtonText
            dialog.positiveCallback = positiveCallback
            dialog.negativeCallback = negativeCallback
            dialog.neutralCallback = neutralCallback
            dialog.cancelExecuteDismiss = cancelExecuteDismiss
            dialog.dismissCallback = dismissCallback
            dialog.setCancelable(isCancelable)
            // Button clicks are handled by the listeners set in show()
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButtonText) { _, _ -> }
            // Negative and neutral buttons are added only when their text is set; a neutral action
            // without neutral text has no button to trigger it.
            negativeButtonText?.let {
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, it) { _, _ -> }
            }
            neutralButtonText?.let {
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, it) { _, _ -> }
            }
            return dialog
        }
    }

}
