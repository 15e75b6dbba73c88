/*
 * Groups string lists under en, zh_HK and zh_CN, each nullable and defaulting to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class LanguageTopicInfo(
    val en: List<String>? = null,
    val zh_HK: List<String>? = null,
    val zh_CN: List<String>? = null
)
