/*
 * Base PagerAdapter for a list of items where each page is a plain View. instantiateItem reuses a
 * cached view of the page's view type or asks the subclass to inflate one, then has the subclass
 * bind it and adds it to the container. Because getItemPosition returns POSITION_NONE, every page
 * is rebuilt whenever the data set changes.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.zalvatra.mostown.extensions.logDebug

abstract class BasePagerAdapter<T>(
    protected var context: Context, itemList: List<T>?
) : PagerAdapter() {

  abstract val initialCount: Int

  /**
   * Assigning any list, even the same one, drops all cached views and refreshes the pager.
   */
  var itemList: List<T>? = itemList
    set(value) {
      field = value
      viewCache = SparseArray()
      notifyDataSetChanged()
    }

  private var dataSetChangeLock = false

  protected var viewCache: SparseArray<View> = SparseArray()

  fun getListCount(): Int = itemList?.size ?: 0

  override fun instantiateItem(
      container: ViewGroup,
      position: Int
  ): Any {
    // getItemViewType returns 0 for every position, so all pages share view type 0.
    val viewType: Int = getItemViewType(position)
    val itemView =
      if (viewCache.get(
              viewType,
              null
          ) == null) {
        inflateView(
            viewType,
            container, position
        )
      } else {
        // A cached view is removed from the cache as it is taken, so the same View is not handed
        // to two pages.
        viewCache[viewType].also {
          viewCache.remove(viewType)
        }
      }
    bindView(
        itemView, position,
        viewType
    )
    container.addView(itemView)
    return itemView!!
  }

  override fun getItemPosition(`object`: Any): Int {
    return PagerAdapter.POSITION_NONE
  }

  override fun getCount(): Int {
    return itemList?.size ?: 0
  }

  override fun notifyDataSetChanged() {
    dataSetChangeLock = true
    super.notifyDataSetChanged()
    dataSetChangeLock = false
  }

  override fun isViewFromObject(view: View, `object`: Any): Boolean {
    return view === `object`
  }

  /**
   * Indexes outside 0 until size, such as -1 or size itself, give null instead of throwing.
   */
  fun getItem(listPosition: Int): T? {
    return if (itemList != null && listPosition >= 0 && listPosition < itemList?.size ?: 0) {
      itemList?.get(listPosition)
    } else {
      null
    }
  }

  protected fun getItemViewType(listPosition: Int): Int {
    return 0
  }

  protected abstract fun inflateView(
      viewType: Int,
      container: ViewGroup,
      listPosition: Int
  ): View

  protected abstract fun bindView(
      convertView: View?,
      listPosition: Int,
      viewType: Int
  )

  override fun destroyItem(
      container: ViewGroup,
      position: Int,
      `object`: Any
  ) {
    container.removeView(`object` as View)

    viewCache.remove(position)
  }

  fun getInstantiatedView(position: Int): View? {
    return try {
      viewCache.get(position)
    } catch (e: Exception) {
      e.logDebug()
      null
    }
  }
}
