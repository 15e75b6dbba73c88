/*
 * Pairs an enter and an exit animation resource for each transition, with no_animation on the side
 * that stays still. It is Serializable, so its values can be stored in a Bundle.
 */
package com.torvedor.core

import java.io.Serializable

enum class TransitionAnimation(
    val enterAnimRes: Int,
    val exitAnimRes: Int
) : Serializable {
    EnterBottom(R.anim.enter_from_bottom, R.anim.no_animation),
    ExitBottom(R.anim.no_animation, R.anim.exit_to_bottom),
    EnterBottomExitTop(R.anim.enter_from_bottom, R.anim.exit_to_top),
    EnterTopExitBottom(R.anim.enter_from_top, R.anim.exit_to_bottom),
    EnterRightExitLeft(R.anim.enter_from_right, R.anim.exit_to_left),
    EnterLeftExitRight(R.anim.enter_from_left, R.anim.exit_to_right),
    FadeIn(R.anim.fade_in, R.anim.no_animation),
    NoAnimation(R.anim.no_animation, R.anim.no_animation)
}
