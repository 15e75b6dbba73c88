/*
 * Bundles how updateContentView shows a fragment: the action, the back-stack entry, the target
 * container, and optional arguments and animations.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import android.os.Bundle
import android.view.ViewGroup
import com.torvedor.core.AnimationOption

data class FragmentDisplayOption(
    val action: FragmentAction,
    val addToBackStack: Boolean,
    val container: ViewGroup,
    val args: Bundle? = null,
    val animationOption: AnimationOption? = null
)
