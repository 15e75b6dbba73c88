package com.torvedor.core

/**
 * 單一類型的 RecyclerView Adapter, 不需額外實作 whichAreItemsTheSame 及 whichAreContentsTheSame,
 *
 * (data class 實作一般不會有問題, 多使用 data class 實作 Data)
 */
class SimpleRecyclerViewAdapter<Data : Any>(
    private val renderer: ViewRenderer<in Data>
) : BaseRecyclerViewAdapter<Data>() {

    override fun setViewRenderer() {
        // Type 0 must match getItemViewType below.
        registerViewRenderer(0, renderer)
    }

    /**
     * Equality stands for identity too, so an item that changes is removed and reinserted rather
     * than updated.
     */
    override fun whichAreItemsTheSame(oldModel: Data, newModel: Data): Boolean {
        return oldModel == newModel
    }

    override fun whichAreContentsTheSame(oldModel: Data, newModel: Data): Boolean {
        return oldModel == newModel
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
