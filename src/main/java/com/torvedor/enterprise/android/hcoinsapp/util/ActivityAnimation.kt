/*
 * Pairs optional transition animations for opening and closing an activity.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

class ActivityAnimation(
    val openActivityAnimation: TransitionAnimation?,
    val closeActivityAnimation: TransitionAnimation?
)
