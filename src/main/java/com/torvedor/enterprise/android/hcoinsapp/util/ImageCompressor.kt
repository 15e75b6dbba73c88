package com.torvedor.enterprise.android.hcoinsapp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

object ImageCompressor {

    /** Photos at or under this many bytes go to the preview as they are. */
    const val TARGET_SIZE_BYTES = 1024L * 1024L

    /** The longer side of a compressed photo, in pixels, at most. */
    private const val MAX_SIDE = 2048

    /**
     * The limit is inclusive: a file of exactly 1,048,576 bytes counts as small. A missing file
     * has length 0 and so counts as small too.
     */
    fun checkIfImageSmallerTargetSize(file: File): Boolean = file.length() <= TARGET_SIZE_BYTES

    /**
     * Writes [source] to [target] as a JPEG of at most [TARGET_SIZE_BYTES], scaled down to
     * [MAX_SIDE] and re-encoded at falling quality until it fits. False when it can't be decoded.
     */
    suspend fun compressImage(source: File, target: File): Boolean = withContext(Dispatchers.IO) {
        // This pass reads only the header into bounds, so the full-size image is never held in
        // memory.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext false
        var sampleSize = 1
        // The sample size stays a power of two. For a 6000×4000 photo, 2 gives 3000 and 4 gives
        // 1500, which is at most 2048, so the sample size is 4.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return@withContext false
        var quality = 90
        var bytes: ByteArray
        // Quality goes 90, 80, down to 20. If the 20 result is still too large, it is written
        // anyway.
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 10
        } while (bytes.size > TARGET_SIZE_BYTES && quality > 10)
        // The encoded bytes are already held, so the bitmap can be freed before the write.
        bitmap.recycle()
        // This creates a missing parent folder so that writeBytes finds it.
        target.parentFile?.mkdirs()
        target.writeBytes(bytes)
        true
    }
}
