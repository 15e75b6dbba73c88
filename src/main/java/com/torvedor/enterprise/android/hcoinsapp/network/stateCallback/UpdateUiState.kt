/*
 * Mutable update result whose success flag defaults to true, with optional data and error text.
 */
package com.torvedor.enterprise.android.hcoinsapp.network.stateCallback

data class UpdateUiState<T>(
    var isSuccess: Boolean = true,
    var data: T? = null,
    var errorMsg: String = "",
)
