package com.torvedor.enterprise.android.hcoinsapp.host

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The system photo picker, the host's part: it answers the app's pick request with a file the
 * run chose, behind a content URI that resolves to the file's path (no row once the file is gone).
 */
object PhotoPicker {
    private const val AUTHORITY = "host.photopicker"
    private val files = mutableMapOf<String, File>()

    class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply {
                files.getValue(uri.lastPathSegment!!).takeIf { it.exists() }?.let { addRow(arrayOf(it.path)) }
            }
        override fun getType(uri: Uri) = "image/*"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Answers the pick request [activity] made with [file]. */
    fun pick(activity: Activity, file: File) {
        Robolectric.setupContentProvider(Provider::class.java, AUTHORITY)
        files[file.name] = file
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        Host.runUntil { shadowOf(activity).nextStartedActivityForResult?.also { request = it } != null }
        shadowOf(activity).receiveResult(request!!.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://$AUTHORITY/${file.name}")))
    }
}
