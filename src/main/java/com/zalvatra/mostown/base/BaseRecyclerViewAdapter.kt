/*
 * Base RecyclerView adapter over itemList whose holders bind themselves: onBindViewHolder just
 * passes the position to the holder's bindViewHolder.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zalvatra.mostown.widget.RecyclerViewSuite

abstract class BaseRecyclerViewAdapter<T>(
    protected var context: Context, itemList: List<T>,
    var recyclerViewSuite: RecyclerViewSuite? = null
) : RecyclerView.Adapter<BaseRecyclerViewAdapter<T>.BaseViewHolder>() {

  var onItemClickListener: View.OnClickListener? = null
  /**
   * Setting the list refreshes the whole adapter and tells recyclerViewSuite, when one is set,
   * whether the new list is empty.
   */
  open var itemList: List<T> = itemList
    set(aItemList) {
      field = aItemList
      notifyDataSetChanged()
      recyclerViewSuite?.isEmpty(aItemList.isEmpty())
    }

  abstract inner class BaseViewHolder(
      itemView: View,
      assignOnItemClick: Boolean = true
  ) : RecyclerView.ViewHolder(itemView) {
    /**
     * The listener is read when the holder is built, so onItemClickListener must be set before
     * holders are created; later changes do not reach existing holders.
     */
    init {
      if (assignOnItemClick) {
        itemView.setOnClickListener(onItemClickListener)
      }
    }

    abstract fun bindViewHolder(position: Int)
  }

  open fun getRealItemCount(): Int = itemList.size

  override fun onBindViewHolder(
      holder: BaseViewHolder,
      position: Int
  ) {
    holder.bindViewHolder(position)
  }

  open fun getRealItemPosition(position: Int): Int {
    return position
  }
}
