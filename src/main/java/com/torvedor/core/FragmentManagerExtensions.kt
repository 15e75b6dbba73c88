/*
 * Posts a fragment transaction to the main looper, so it runs later even when called from the main
 * thread. Inside it the code applies the back-stack entry, the arguments and the animations, makes
 * sure the container has an id, then adds or replaces the fragment. If commit throws
 * IllegalStateException, the error is logged and the change is dropped.
 */
package com.torvedor.core

import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import com.torvedor.core.utils.Logger

fun FragmentManager.updateContentView(
    fragment: BaseFragment,
    option: FragmentDisplayOption
) {
    val changeFragmentTask = object : Runnable {
        override fun run() {
            val transaction = beginTransaction()
            if (option.addToBackStack) {
                transaction.addToBackStack(fragment::class.java.name)
            }
            if (option.args != null) {
                fragment.arguments = option.args
            }
            option.animationOption?.run {
                transaction.setCustomAnimations(newEnter, newExit, oldEnter, oldExit)
            }
            // A container with no id cannot be used for add or replace, so it gets a newly
            // generated id.
            if (option.container.id == View.NO_ID) {
                option.container.id = View.generateViewId()
            }
            when (option.action) {
                FragmentAction.Add -> {
                    transaction.add(option.container.id, fragment)
                }
                FragmentAction.Replace -> {
                    transaction.replace(option.container.id, fragment)
                }
            }
            // commit throws when the state is already saved; the exception is caught so the posted
            // task does not crash.
            try {
                transaction.commit()
            } catch (e: IllegalStateException) {
                Logger.getInstance("UpdateContentView").e(e)
            }
        }
    }
    Handler(Looper.getMainLooper()).post(changeFragmentTask)
}
