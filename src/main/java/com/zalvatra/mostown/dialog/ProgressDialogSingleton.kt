package com.zalvatra.mostown.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/**
 * The one progress dialog of the feature: shown over an activity, dismissed by that activity's
 * observers (or by anyone when no activity is given).
 */
object ProgressDialogSingleton {
    private var dialog: Dialog? = null
    private var owner: Activity? = null

    fun show(activity: Activity) {
        // This closes any earlier dialog, whoever owns it, so at most one is shown.
        dismiss(null)
        owner = activity
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun dismiss(activity: FragmentActivity?) {
        // An activity other than the owner leaves the dialog alone. A null activity dismisses it
        // regardless of owner.
        if (activity != null && activity !== owner) return
        // A dialog already off the screen is only dropped, not dismissed again.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
        owner = null
    }
}
