/*
 * Photo result with required photo and imageType strings; success defaults true.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class ImageData(
    val success: Boolean = true,
    val photo: String,
    val imageType: String
)
