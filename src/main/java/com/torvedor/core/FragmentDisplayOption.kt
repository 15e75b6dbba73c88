/*
 * Describes how updateContentView shows a fragment: add or replace, back stack, container,
 * arguments and animations.
 */
package com.torvedor.core

import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import android.os.Bundle
import android.view.ViewGroup

data class FragmentDisplayOption(
    val action: FragmentAction,
    val addToBackStack: Boolean,
    val container: ViewGroup,
    val args: Bundle? = null,
    val animationOption: AnimationOption? = null
)
