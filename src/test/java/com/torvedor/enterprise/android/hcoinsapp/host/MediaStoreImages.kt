package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store, the host's part: the images a run puts on the device, listed under
 * MediaStore's images URI and opened from their files.
 */
object MediaStoreImages {
    private val files = mutableListOf<File>()

    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply {
                files.indices.reversed().forEach { addRow(arrayOf<Any>(it.toLong() + 1)) }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Puts [file] on the device as its newest image and returns its content URI. */
    fun add(file: File): Uri {
        Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
        files += file
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size.toLong())
    }

    fun clear() = files.clear()
}
