package com.zalvatra.mostown.camera

import android.content.Context
import android.graphics.Bitmap

/**
 * Turns a camera preview frame (NV21: a luminance plane, then interleaved V and U at half
 * resolution) into an ARGB bitmap.
 */
class NV21ToBitmap(context: Context) {

    fun nv21ToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Chroma starts after the width*height luma bytes, and each VU row serves two pixel
            // rows. For example, y=5 reads chroma row 2.
            val chromaRow = width * height + (y shr 1) * width
            for (x in 0 until width) {
                // Luma below 16 is raised to 16, so the luma term is never negative.
                val luma = (data[y * width + x].toInt() and 0xFF).coerceAtLeast(16) - 16
                // Clearing the low bit of x lets pixels 2k and 2k+1 share one pair. V comes before
                // U.
                val v = (data[chromaRow + (x and 1.inv())].toInt() and 0xFF) - 128
                val u = (data[chromaRow + (x and 1.inv()) + 1].toInt() and 0xFF) - 128
                // The factors are scaled by 1024, and shr 10 undoes that. coerceIn keeps each
                // channel within 0..255.
                val scaled = 1192 * luma
                val r = ((scaled + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((scaled - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((scaled + 2066 * u) shr 10).coerceIn(0, 255)
                pixels[y * width + x] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
