/*
 * Holds three Gson JsonObject trees, each nullable and left unparsed into typed fields.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

import com.google.gson.JsonObject

data class LanguageResponse(
    val enKey: JsonObject?,
    val tcKey: JsonObject?,
    val scKey: JsonObject?
)
