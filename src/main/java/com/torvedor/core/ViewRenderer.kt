/*
 * Creates and binds view holders for one item view type on behalf of BaseRecyclerViewAdapter.
 */
package com.torvedor.core

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ViewRenderer<Data> {
    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Data)
    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
}
