package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

/**
 * The push endpoints' data; no field is read, it only has to be present.
 */
data class PushResponse(
    val success: Boolean? = null
)
