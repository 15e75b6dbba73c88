/*
 * Chooses whether a fragment is added to a container or replaces its content.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

enum class FragmentAction {
    Add, Replace
}
