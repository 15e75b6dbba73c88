/*
 * Shows a fragment in a container through one FragmentManager transaction built from a
 * FragmentDisplayOption. The work is posted to the main looper, so it runs after the caller
 * returns.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.LogUtils

fun FragmentManager.updateContentView(fragment: Fragment, option: FragmentDisplayOption) {
    // Posting defers the transaction even when the caller is already on the main thread, so a
    // commit failure reaches only the log.
    Handler(Looper.getMainLooper()).post {
        beginTransaction().apply {
            if (option.addToBackStack) { addToBackStack(fragment.javaClass.name) }
            if (option.args != null) { fragment.arguments = option.args }
            if (option.animationOption != null) {
                setCustomAnimations(
                    option.animationOption.newEnter,
                    option.animationOption.newExit,
                    option.animationOption.oldEnter,
                    option.animationOption.oldExit
                )
            }
            // special case for view id = NO_ID
            if (option.container.id == View.NO_ID) {
                // add and replace need a real container id, so a view without one gets a generated
                // id, which stays set on the view.
                option.container.id = View.generateViewId()
            }
            when (option.action) {
                FragmentAction.Add -> { add(option.container.id, fragment) }
                FragmentAction.Replace -> { replace(option.container.id, fragment) }
            }
            try {
                commit()
            } catch (e: IllegalStateException) {
                LogUtils.e("UpdateContentView", e)
            }
        }
    }
}
