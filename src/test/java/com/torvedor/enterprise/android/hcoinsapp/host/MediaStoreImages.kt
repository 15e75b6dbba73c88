package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The device's media store, the host's part (HostRunner registers it in each run): the images a
 * run puts on the device, listed under MediaStore's images URI once they are no longer pending and
 * opened from their files; an insert into a collection (images or video) makes a row with the
 * values given, whose file is RELATIVE_PATH / DISPLAY_NAME on the external storage.
 */
object MediaStoreImages {
    private class Row(val collection: Uri, val values: ContentValues, val file: File)
    private val rows = mutableMapOf<Long, Row>()
    private var lastId = 0L

    private fun row(uri: Uri) = rows[ContentUris.parseId(uri)] ?: throw java.io.FileNotFoundException(uri.toString())

    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID)).apply {
                rows.filterValues { it.collection == uri && it.values.getAsInteger(MediaStore.MediaColumns.IS_PENDING) != 1 }
                    .keys.sortedDescending().forEach { addRow(arrayOf<Any>(it)) }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(row(uri).file.apply { parentFile?.mkdirs() }, ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val given = ContentValues(values)
            val folder = File(Environment.getExternalStorageDirectory(), given.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            return add(uri, given, File(folder, given.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
            if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            row(uri).values.putAll(values)
            return 1
        }
    }

    private fun add(collection: Uri, values: ContentValues, file: File): Uri {
        rows[++lastId] = Row(collection, values, file)
        return ContentUris.withAppendedId(collection, lastId)
    }

    /** Puts [file] on the device as its newest image and returns its content URI. */
    fun add(file: File): Uri = add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues(), file)

    fun clear() = rows.clear()
}
