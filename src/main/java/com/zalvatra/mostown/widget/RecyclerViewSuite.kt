/*
 * A container that puts a RecyclerView, a progress bar and an empty-state text into one inflated
 * layout. The setup methods attach an adapter, give the adapter a reference back to this suite,
 * and install a layout manager only on the first setup. Each setup then sets the empty text's
 * visibility from the adapter's real item count and hides the progress bar. Scroll listeners are
 * registered on the RecyclerView and also kept in a list, so onScroll can replay a scroll to them
 * by hand.
 */
package com.zalvatra.mostown.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseRecyclerViewAdapter

class RecyclerViewSuite : RelativeLayout {
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var emptyView: TextView

    /**
     * Set by the first setup call of any kind, after which later setups only swap the adapter. For
     * example, setupGrid after setupLinearVertically keeps the linear manager and ignores
     * columnCount.
     */
    private var hasDataAlready = false

    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * The attribute set and style are handed to RelativeLayout only; init reads nothing from them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle:Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private val onScrollListeners =  ArrayList<RecyclerView.OnScrollListener>()

    private fun init(context: Context) {
        View.inflate(context, R.layout.widget_recycler_view_suite, this).apply {
            recyclerView = findViewById(R.id.rv_recyclerview_in_suite)
            progressBar = findViewById(R.id.pb_progress_bar_in_suite)
            emptyView = findViewById(R.id.tv_textview_in_suite)
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no room in the layout.
     */
    fun isLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun isEmpty(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * The adapter and its recyclerViewSuite back-reference are set on every call, not only the
     * first.
     */
    fun setupLinearVertically(context: Context,
                              adapter: BaseRecyclerViewAdapter<*>?) {
        if (!hasDataAlready) {
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this

            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
                recyclerView.layoutManager = this
                hasDataAlready = true
            }
        } else { // only update adapter, don't change layout manager
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this
        }

        // A null adapter makes the comparison null == 0, which is false, so the empty view is
        // hidden; a count of 0 shows it.
        if(adapter?.getRealItemCount() == 0) isEmpty(true) else isEmpty(false)
        isLoading(false)
    }

    fun setupLinearHorizontally(context: Context,
                              adapter: BaseRecyclerViewAdapter<*>?) {
        if (!hasDataAlready) {
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this

            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                recyclerView.layoutManager = this
                hasDataAlready = true
            }
        } else { // only update adapter, don't change layout manager
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this
        }

        if(adapter?.getRealItemCount() == 0) isEmpty(true) else isEmpty(false)
        isLoading(false)
    }

    /**
     * customGridLayoutManager wins over columnCount when given; both are ignored once a layout
     * manager has been installed.
     */
    fun setupGrid(context: Context,
                         adapter: BaseRecyclerViewAdapter<*>?,
                         columnCount: Int,
                         /** custom grid layout manager, used instead of a default one with [columnCount] */
                         customGridLayoutManager: GridLayoutManager? = null) {
        if (!hasDataAlready) {
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this

            val gridManager = customGridLayoutManager ?: GridLayoutManager(context, columnCount)
            gridManager.apply {
                recyclerView.layoutManager = this
                hasDataAlready = true
            }
        } else { // only update adapter, don't change layout manager
            recyclerView.adapter = adapter
            adapter?.recyclerViewSuite = this
        }

        if(adapter?.getRealItemCount() == 0) isEmpty(true) else isEmpty(false)
        isLoading(false)
    }

    fun hasDataAlready(): Boolean {
        return hasDataAlready
    }

    /**
     * The listener is added in two places: the RecyclerView calls it on real scrolls, and onScroll
     * calls it from the list.
     */
    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        onScrollListeners.add(onScrollListener)
        recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Calls each stored listener in the order it was added, passing this suite's RecyclerView and
     * the given deltas, without any real scroll taking place.
     */
    fun onScroll(dx: Int, dy: Int) {
        for(listener in onScrollListeners)
            listener.onScrolled(recyclerView, dx, dy)
    }
}
