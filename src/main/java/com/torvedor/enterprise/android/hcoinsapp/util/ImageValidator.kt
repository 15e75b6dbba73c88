package com.torvedor.enterprise.android.hcoinsapp.util

import android.graphics.BitmapFactory
import java.io.File

object ImageValidator {

    private val SUPPORTED_TYPES = setOf("image/jpeg", "image/png")

    /** True for an existing JPEG or PNG file that decodes to a picture. */
    fun isValidImage(file: File): Boolean {
        if (!file.isFile) return false
        // Only the header is read. outMimeType stays null for an unknown format, which fails the
        // set check.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        return options.outWidth > 0 && options.outHeight > 0 && options.outMimeType in SUPPORTED_TYPES
    }
}
