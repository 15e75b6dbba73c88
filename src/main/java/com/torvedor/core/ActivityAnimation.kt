/*
 * Pairs optional transition animations for opening and closing an activity.
 */
package com.torvedor.core

class ActivityAnimation(
  val openActivityAnimation: TransitionAnimation?,
  val closeActivityAnimation: TransitionAnimation?
)
