/*
 * Holds an optional LanguageTopicInfo in the android field, null by default.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class TopicsItem(

    val android: LanguageTopicInfo? = null
)
