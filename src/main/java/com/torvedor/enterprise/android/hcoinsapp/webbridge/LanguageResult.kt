/*
 * Language reply defaulting to success true and a null language.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class LanguageResult(
    val success: Boolean = true,
    val language: String? = null
)
