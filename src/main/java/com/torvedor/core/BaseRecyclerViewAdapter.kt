/*
 * Keeps a list of items and a map from view type to ViewRenderer, and hands holder creation and
 * binding to the renderer for each type. Subclasses register their renderers in setViewRenderer,
 * which runs on every attach, and decide when two items are the same item and when their contents
 * match. addData, setData and clear copy the old list, change it, then diff the copy against the
 * new list so the adapter sends precise change events.
 */
package com.torvedor.core

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<Data : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list behind the adapter; mutate it only through addData, setData or clear, so that a
     * diff is sent for every change.
     */
    protected val mDataList: MutableList<Data> = mutableListOf()
    /**
     * Filled only while the adapter is attached, because attach rebuilds it and detach empties it.
     */
    protected val mRendererMap: MutableMap<Int, ViewRenderer<in Data>> = mutableMapOf()

    /**
     * The map is cleared first so that a second attach does not make registerViewRenderer throw
     * RendererAlreadyExistsException for types that are already present.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRendererMap.clear()
        setViewRenderer()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        mRendererMap.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    abstract fun setViewRenderer()

    abstract fun whichAreItemsTheSame(oldModel: Data, newModel: Data): Boolean

    abstract fun whichAreContentsTheSame(oldModel: Data, newModel: Data): Boolean

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Throws when getItemViewType returns a type that setViewRenderer never registered.
        val renderer = mRendererMap[viewType] ?: throw RendererNotExistsException(viewType)
        return renderer.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no renderers, for example after detach, binding is skipped without any error.
        if (mRendererMap.isEmpty()) return
        val viewType = holder.itemViewType
        val renderer = mRendererMap[viewType] ?: throw RendererNotExistsException(viewType)
        renderer.onBindViewHolder(holder, mDataList[position])
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (mRendererMap.isEmpty()) return
        val viewType = holder.itemViewType
        val renderer = mRendererMap[viewType] ?: throw RendererNotExistsException(viewType)
        renderer.onBindViewHolder(holder, mDataList[position])
    }

    open fun onDiffUtilChangePayLoad(oldModel: Data, newModel: Data): Bundle? = null

    fun addData(newDataList: List<Data>) {
        // A copy is needed here; if oldList pointed at mDataList itself, the diff would compare
        // the list with itself and see no change.
        val oldList = mDataList.toList()
        mDataList.addAll(newDataList)
        updateList(oldList, mDataList)
    }

    fun setData(newDataList: List<Data>) {
        val oldList = mDataList.toList()
        mDataList.clear()
        mDataList.addAll(newDataList)
        updateList(oldList, mDataList)
    }

    fun clear() {
        val oldList = mDataList.toList()
        mDataList.clear()
        updateList(oldList, mDataList)
    }

    /**
     * Runs the diff on the calling thread, then sends the resulting events to this adapter. For
     * example, old [A, B] plus addData([C]) gives new [A, B, C], which produces one insert at
     * position 2.
     */
    protected fun updateList(oldList: List<Data>, newList: List<Data>) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return whichAreItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
            }

            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return whichAreContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
            }

            // This is asked only for pairs that are the same item but whose contents differ. A
            // null from the subclass falls back to the default payload of DiffUtil.Callback.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return onDiffUtilChangePayLoad(oldList[oldItemPosition], newList[newItemPosition])
                    ?: super.getChangePayload(oldItemPosition, newItemPosition)
            }
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = mDataList.size

    @Throws(RendererAlreadyExistsException::class)
    fun registerViewRenderer(itemViewType: Int, renderer: ViewRenderer<in Data>, forceAdding: Boolean = false) {
        // A second renderer for a type throws unless forceAdding is true, in which case it
        // replaces the first.
        if (mRendererMap[itemViewType] != null && !forceAdding) {
            throw RendererAlreadyExistsException(itemViewType)
        } else {
            mRendererMap[itemViewType] = renderer
        }
    }

    @Throws(RendererNotExistsException::class)
    fun unregisterViewRenderer(itemViewType: Int) {
        if (mRendererMap[itemViewType] == null) {
            throw RendererNotExistsException(itemViewType)
        } else {
            mRendererMap.remove(itemViewType)
        }
    }
}
