/*
 * Bundles four animation resource IDs that describe both directions of an activity transition,
 * along with ready-made presets. It is Serializable so it can travel inside an Intent extra.
 */
package com.torvedor.core

import java.io.Serializable

/**
 * The new pair animates the start of the activity, and the old pair is replayed when the started
 * activity finishes.
 */
data class AnimationOption(
  val oldEnter: Int,
  val oldExit: Int,
  val newEnter: Int,
  val newExit: Int
) : Serializable {

  companion object {
    val pushFromBottom =
      AnimationOption(
        R.anim.no_animation,
        R.anim.exit_to_bottom,
        R.anim.enter_from_bottom,
        R.anim.no_animation
      )

    val pushFromRight =
      AnimationOption(
        R.anim.enter_from_left,
        R.anim.exit_to_right,
        R.anim.enter_from_right,
        R.anim.exit_to_left
      )

    val fadeIn =
      AnimationOption(
        R.anim.no_animation,
        R.anim.no_animation,
        R.anim.fade_in,
        R.anim.no_animation
      )

    val pushFromLeft =
      AnimationOption(
        R.anim.enter_from_right,
        R.anim.exit_to_left,
        R.anim.enter_from_left,
        R.anim.exit_to_right
      )
  }
}
