/*
 * Wraps an optional list of TopicsItem entries; null stays distinct from an empty list.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class PushTopicResponse(
    val topics: List<TopicsItem>? = null
)
