/*
 * Holds app version fields, each nullable and defaulting to null when not passed.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class AppVersionResponse(
    val id: Int? = null,
    val version: String? = null,
    val androidVersionMin: String? = null,
    val androidVersionTarget: String? = null,
    val androidRedirectUrl: String? = null
)
