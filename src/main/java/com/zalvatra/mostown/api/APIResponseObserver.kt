/*
 * Observer for API Observables that shows an optional progress view from subscription until
 * completion or error, hands each emitted item to a caller-supplied callback, and turns errors
 * into dialogs. It is built from either a BaseActivity or a BaseFragment. The dialog helpers read
 * whichever of the inherited fragment or activity is set, preferring the fragment for context and
 * for showing. Error handling branches on the APIManager exception type. Server messages,
 * another-device logout, member migration and force update each get their own dialog, and other
 * errors become a generic network error.
 */
package com.zalvatra.mostown.api

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalvatra.mostown.Constants
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseActivity
import com.zalvatra.mostown.base.BaseAlertDialog
import com.zalvatra.mostown.base.BaseFragment
import com.zalvatra.mostown.extensions.logDebug
import com.zalvatra.mostown.libraries.DisposableObserver

import io.reactivex.disposables.Disposable

/**
 * Open so callers can override the lifecycle callbacks; T may be nullable, but onNext only ever
 * receives non-null values.
 */
open class APIResponseObserver<T: Any?>: DisposableObserver<T> {
    /**
     * Optional view set to VISIBLE on subscribe and GONE on error or completion; each visibility
     * change is wrapped so that a failure is only logged.
     */
    private var bindProgressBar: View? = null
    private val onNextCallback: (t: T)->Unit
    /**
     * When non-null, generic error dialogs offer a Retry button that invokes it instead of a plain
     * OK.
     */
    private var onRetryCallback: (()->Unit)? = null
    /**
     * Public and mutable; when false, the server, logout, migration and generic error dialogs are
     * suppressed, but the force-update dialog still appears.
     */
    var showErrorDialog: Boolean = true

    /**
     * Activity-bound constructor; the two constructors differ only in which host the superclass
     * receives.
     */
    constructor(
        activity: BaseActivity,
        progressBar: View? = null,
        showErrorDialog: Boolean = true,
        onRetry: (()->Unit)? = null,
        onNext: (t: T)->Unit
    ): super(activity) {
        bindProgressBar = progressBar
        onNextCallback = onNext
        onRetryCallback = onRetry
        this.showErrorDialog = showErrorDialog
    }

    constructor(
        fragment: BaseFragment,
        progressBar: View? = null,
        showErrorDialog: Boolean = true,
        onRetry: (()->Unit)? = null,
        onNext: (t: T)->Unit
    ): super(fragment) {
        bindProgressBar = progressBar
        onNextCallback = onNext
        onRetryCallback = onRetry
        this.showErrorDialog = showErrorDialog
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        //显示progressBar
        try {
            bindProgressBar?.visibility = View.VISIBLE
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    /**
     * Forwards each item straight to onNextCallback; the progress view stays visible until
     * onComplete or onError.
     */
    override fun onNext(response: T & Any) {
        onNextCallback(response)
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)

        try {
            bindProgressBar?.visibility = View.GONE
        } catch (e: Exception) {
            logDebug(e)
        }

        logDebug(ex)

        // For example, an APIException whose message is empty shows the network_error string,
        // while one with text shows that text verbatim.
        if(showErrorDialog) {
            if (ex is APIManager.APIException) {
                //显示gravitas后台发过来的错误代码。
                if (ex.message == "") {
                    showDialog(R.string.network_error)
                } else {
                    showDialog(ex.message)
                }
                // Returning here skips the force-update check below.
                return
            } else if (ex is APIManager.LoggedInInAnotherDeviceException) {
                showBeingLoggedOutDialog()
            } else if (ex is APIManager.MemberMigratedException) {
                showMemberMigratedDialog(ex.message)
            } else if (ex !is APIManager.ForceUpdateException) {
                showDialog(R.string.network_error)
            }
        }

        // Checked outside the showErrorDialog branch, so a forced update is announced even when
        // error dialogs are turned off.
        if(ex is APIManager.ForceUpdateException) {
            showForceUpdateDialog()
        }
    }

    override fun onComplete() {
        super.onComplete()
        try {
            bindProgressBar?.visibility = View.GONE
        } catch (e: Exception) {
            logDebug(e)
        }
    }

    /**
     * A null message shows nothing. The builder context comes from the fragment when present, else
     * the activity, and Cancel always just dismisses.
     */
    private fun showDialog(message: String?) {
        if(message == null) return
        val context: Context? = fragment?.context ?: activity
        val dialogBuilder = AlertDialog.Builder(context)
        if(onRetryCallback == null) {
            dialogBuilder.setPositiveButton(R.string.ok, null)
        } else {
            dialogBuilder.setPositiveButton(R.string.retry) { _, _ ->
                onRetryCallback?.invoke()
            }
        }
        dialogBuilder.setNegativeButton(R.string.cancel, null)
            .setMessage(message).run {
                // The fragment host is used first; the activity is tried when the fragment is
                // null.
                fragment?.showDialogOnlyWhenResumed(this.create())
                    ?: activity?.showDialogOnlyWhenResumed(this.create())
            }
    }

    /**
     * Like showDialog, but the positive button opens a store listing for another app. It tries a
     * market: URI first and falls back to the web URL when no activity handles it; OK only
     * dismisses.
     */
    private fun showMemberMigratedDialog(message: String?) {
        if(message == null) return
        val context: Context? = fragment?.context ?: activity
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setPositiveButton(R.string.btn_open_hcoin) { _, _ ->
            try {
                (fragment?.activity ?: activity)?.apply {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.henderson.hcoins")
                        )
                    )
                }
            } catch (anfe: ActivityNotFoundException) {
                (fragment?.activity ?: activity)?.apply {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.henderson.hcoins")
                        )
                    )
                }
            }

        }
        dialogBuilder.setNegativeButton(R.string.ok, null)
            .setMessage(message).run {
                fragment?.showDialogOnlyWhenResumed(this.create())
                    ?: activity?.showDialogOnlyWhenResumed(this.create())
            }
    }

    /**
     * Resolves the string resource through the activity when set, otherwise the fragment, then
     * reuses the String overload, so if neither host resolves it nothing is shown.
     */
    private fun showDialog(stringRes: Int) {
        val message = if(activity == null) {
            fragment?.getString(stringRes)
        } else {
            activity?.getString(stringRes)
        }
        showDialog(message)
    }

    /**
     * Non-cancelable notice whose dismissal sends the local logout broadcast for other components
     * to act on; nothing is shown if no message or context can be resolved.
     */
    private fun showBeingLoggedOutDialog() {
        val message = if(activity == null) {
            fragment?.getString(R.string.logged_in_in_another_device_error)
        } else {
            activity?.getString(R.string.logged_in_in_another_device_error)
        }
        if (message != null) {
            val context: Context? = fragment?.context
                ?: activity
            context?.let {
                BaseAlertDialog.Builder(context, message)
                    .setDismissAction {
                        val context: Context? = fragment?.context
                                ?: activity
                        // The context is looked up again at dismiss time, and the !! throws if
                        // neither a fragment context nor an activity is available then.
                        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(Constants.INTENT_ACTION_BROADCAST_LOGOUT))
                    }
                    .unCancelable()
                    .build().run {
                        fragment?.showDialogOnlyWhenResumed(this)
                            ?: activity?.showDialogOnlyWhenResumed(this)
                    }
            }
        }
    }

    /**
     * Unlike the other dialogs, this one is shown directly with show() and is non-cancelable, so
     * it does not wait for a resumed host.
     */
    private fun showForceUpdateDialog() {
        val message = if(activity == null) {
            fragment?.getString(R.string.force_update_dialog)
        } else {
            activity?.getString(R.string.force_update_dialog)
        }
        val buttonYesStr = if(activity == null) {
            fragment?.getString(R.string.update)
        } else {
            activity?.getString(R.string.update)
        }
        if (message != null) {
            val context: Context? = fragment?.context
                    ?: activity
            val builder = AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(buttonYesStr, null)
                    .setCancelable(false)

            val alertDialog = builder.create()
            // The dialog must be shown before getButton returns the positive button, so the
            // listener is attached after show().
            alertDialog.show()

            // Replace the default listener so the dialog stays open after the click
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener{
                        // Targets the store listing for this app's own package, trying market:
                        // first and the web URL if no activity handles it.
                        val packageName = activity?.packageName ?: fragment?.activity?.packageName

                        try {
                            (fragment?.activity ?: activity)?.apply {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$packageName")
                                    )
                                )
                            }
                        } catch (anfe: ActivityNotFoundException) {
                            (fragment?.activity ?: activity)?.apply {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    )
                                )
                            }
                        }
                    }
        }
    }
}
