/*
 * Generic outcome: success defaults to true and errorCode to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class GeneralResult (
    val success: Boolean = true,
    val errorCode: String? = null
)
