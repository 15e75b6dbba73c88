/*
 * Holds the result of loading a list: a success flag, error text, refresh, emptiness and paging
 * flags, and the loaded items.
 */
package com.torvedor.enterprise.android.hcoinsapp.network.stateCallback

data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val errMessage: String = "",
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val isFirstEmpty: Boolean = false,
    val listData: ArrayList<T> = arrayListOf(),
)
