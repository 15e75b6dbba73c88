/*
 * Base for dialog fragments that inflate a layout chosen by the subclass and hand the root view to
 * the subclass for setup before returning it. show catches IllegalStateException and logs it at
 * debug level, so a show attempted after the host has saved its state does not crash.
 */
package com.zalvatra.mostown.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalvatra.mostown.extensions.logDebug

abstract class  BaseDialogFragment : DialogFragment() {


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        val rootView = inflater.inflate(dialogResId(), container, false)
        duringCreateView(rootView, savedInstanceState)
        return rootView
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.logDebug()
        }
    }

    @LayoutRes
    protected abstract fun dialogResId(): Int

    protected abstract fun duringCreateView(rootView: View, savedInstanceState: Bundle?)
}
