/*
 * Builds a dialog with a title, a description, a confirm button and an optional cancel button and
 * image. The dialog also acts as its own LifecycleOwner. getInstance returns a fresh, untracked
 * dialog on each call. getSingleInstance cancels the dialog it handed out before and keeps the new
 * one in a shared field, and dismiss clears that field when it points at the dismissed dialog.
 * onCreate creates the lifecycle registry and the views, and it can tie dismissal to the
 * destruction of an outer owner. The registry then goes to STARTED on start, back to CREATED on
 * stop and to DESTROYED on dismiss. The button callbacks receive the dialog and do not dismiss it
 * themselves.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.databinding.DialogGeneralBinding

/**
 * The constructor is private, so instances come only from the two companion factories.
 */
class GeneralDialog private constructor(
    private val context: Context,
    private val title: String,
    private val description: String,
    private val confirmButtonText: String,
    private val cancelButtonText: String? = null,
    private val isCancelableDialog: Boolean = true,
    @DrawableRes private val imageRes: Int? = null,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val onConfirm: ((dialog: GeneralDialog) -> Unit)? = null,
    private val onCancel: ((dialog: GeneralDialog) -> Unit)? = null
) : Dialog(context, R.style.BaseDialog), LifecycleOwner {

    companion object {
        /**
         * Marked volatile so a write from dismiss outside the synchronized factory is seen by
         * later readers.
         */
        @Volatile
        private var singletonInstance: GeneralDialog? = null

        @Synchronized
        fun getSingleInstance(
            context: Context,
            title: String,
            description: String,
            confirmButtonText: String,
            cancelButtonText: String? = null,
            isCancelableDialog: Boolean = true,
            @DrawableRes imageRes: Int? = null,
            lifecycleOwner: LifecycleOwner? = null,
            onConfirm: ((dialog: GeneralDialog) -> Unit)? = null,
            onCancel: ((dialog: GeneralDialog) -> Unit)? = null
        ): GeneralDialog {
            // cancel also runs the dismiss override, which already clears the field for this same
            // instance, so the assignment below repeats that step.
            if (singletonInstance != null) {
                singletonInstance?.cancel()
                singletonInstance = null
            }
            singletonInstance = getInstance(
                context,
                title,
                description,
                confirmButtonText,
                cancelButtonText,
                isCancelableDialog,
                imageRes,
                lifecycleOwner,
                onConfirm,
                onCancel
            )
            // The field was assigned on the line above, and requireNotNull only narrows its
            // nullable type to the non-null return type.
            return requireNotNull(singletonInstance)
        }

        /**
         * Dialogs from this factory are never stored in the singleton field, so their dismiss
         * leaves that field untouched.
         */
        fun getInstance(
            context: Context,
            title: String,
            description: String,
            confirmButtonText: String,
            cancelButtonText: String? = null,
            isCancelableDialog: Boolean = true,
            @DrawableRes imageRes: Int? = null,
            lifecycleOwner: LifecycleOwner? = null,
            onConfirm: ((dialog: GeneralDialog) -> Unit)? = null,
            onCancel: ((dialog: GeneralDialog) -> Unit)? = null
        ) = GeneralDialog(
            context,
            title,
            description,
            confirmButtonText,
            cancelButtonText,
            isCancelableDialog,
            imageRes,
            lifecycleOwner,
            onConfirm,
            onCancel
        )
    }

    /**
     * Set up only in onCreate, so reading lifecycle before the dialog was first shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLifecycleRegistry: LifecycleRegistry

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLifecycleRegistry = LifecycleRegistry(this)
        // Dialog.onCreate runs on the first show or create(), so before that the registry does not
        // exist yet.
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED

        // Bind dialog life cycle to the given owner's life cycle
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dismiss()
            }
        })

        val viewBinding = DialogGeneralBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)

        // The window's attributes object is changed in place: the dialog spans the full width and
        // is as tall as its content.
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        viewBinding.apply {
            vTitle.text = title
            vDescription.text = description
            btnConfirm.text = confirmButtonText
            // The cancel button and the image are made visible only when supplied; otherwise they
            // keep the visibility set in the layout.
            cancelButtonText?.let {
                btnCancel.visibility = View.VISIBLE
                btnCancel.text = it
            }
            imageRes?.let {
                vImage.setImageResource(it)
                vImage.visibility = View.VISIBLE
            }

            btnConfirm.setOnClickListener {
                onConfirm?.invoke(this@GeneralDialog)
            }

            btnCancel.setOnClickListener {
                onCancel?.invoke(this@GeneralDialog)
            }
        }

        // With the default of true, the dialog can be closed with back or by touching outside;
        // false blocks both.
        setCancelable(isCancelableDialog)
        setCanceledOnTouchOutside(isCancelableDialog)
    }

    override fun onStart() {
        super.onStart()
        // Observers of this dialog become active only while it is shown.
        mLifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onStop() {
        super.onStop()
        // Going back to CREATED rather than DESTROYED keeps the dialog reusable for a later show.
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun dismiss() {
        super.dismiss()
        if (singletonInstance === this) singletonInstance = null
        // Marked DESTROYED after each dismiss, so anything observing this dialog stops even though
        // a later show moves it to STARTED again. A dialog never shown has no registry yet.
        if (::mLifecycleRegistry.isInitialized) mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
