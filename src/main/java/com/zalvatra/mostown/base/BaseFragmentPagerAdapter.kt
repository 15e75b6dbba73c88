/*
 * Extends FragmentPagerAdapter to remember which fragment sits at each page position.
 * instantiateItem records the fragment the superclass returns, destroyItem drops it, and
 * getInstantiatedFragment looks it up.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zalvatra.mostown.extensions.logDebug

abstract class BaseFragmentPagerAdapter(
    protected var context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

  abstract val initialCount: Int
  protected var instantiatedFragments = SparseArray<Fragment>()

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val f = super.instantiateItem(container, position) as Fragment
    instantiatedFragments.put(position, f)
    return f
  }

  override fun destroyItem(
      container: ViewGroup,
      position: Int,
      item: Any
  ) {
    instantiatedFragments.remove(position)
    super.destroyItem(container, position, item)
  }

  /**
   * Returns null for a position with no live fragment, such as a page never created or already
   * destroyed; lookup errors are logged and also give null.
   */
  fun getInstantiatedFragment(position: Int): Fragment? {
    return try {
      instantiatedFragments.get(position)
    } catch (e: Exception) {
      e.logDebug()
      null
    }
  }
}
