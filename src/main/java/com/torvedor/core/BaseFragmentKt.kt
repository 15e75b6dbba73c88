@file:JvmName("BaseFragmentKt")

package com.torvedor.core

/**
 * Does nothing when detached; the action receives the fragment as receiver.
 */
fun <B : BaseFragment> B.runOnUiThread(action: B.() -> Unit) {
  activity?.runOnUiThread { action.invoke(this) }
}
