/*
 * Pairs an enter and an exit animation resource per direction and builds default transitions from
 * those pairs for activities and fragments.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

import com.torvedor.core.AnimationOption
import com.torvedor.enterprise.android.hcoinsapp.R
import java.io.Serializable

enum class TransitionAnimation(val enterAnimRes: Int, val exitAnimRes: Int) : Serializable {
    EnterBottomExitTop(R.anim.enter_from_bottom, R.anim.no_animation),
    /**
     * The incoming screen stays still while the outgoing one slides down, the reverse of
     * EnterBottomExitTop.
     */
    EnterTopExitBottom(R.anim.no_animation, R.anim.exit_to_bottom),
    EnterRightExitLeft(R.anim.enter_from_right, R.anim.exit_to_left),
    EnterLeftExitRight(R.anim.enter_from_left, R.anim.exit_to_right);

    companion object {
        val defaultActivityTransitionAnimation = ActivityAnimation(EnterBottomExitTop, EnterTopExitBottom)

        /**
         * Four resources in order: the enter and exit of EnterLeftExitRight, then those of
         * EnterRightExitLeft.
         */
        val defaultFragmentAnimationOption = AnimationOption(
            EnterLeftExitRight.enterAnimRes,
            EnterLeftExitRight.exitAnimRes,
            EnterRightExitLeft.enterAnimRes,
            EnterRightExitLeft.exitAnimRes,
        )
    }
}
