/*
 * Decodes Base64 text into image bytes and then a Bitmap, returning null when Base64 decoding
 * throws.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/**
 * Utility for QR code generation
 */
object QRCodeUtil {

    fun generateQRCode(content: String): Bitmap? {
        return try {
            val byteArray = Base64.decode(content, Base64.DEFAULT)
            // Yields null, not an exception, when the bytes are not an image.
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
