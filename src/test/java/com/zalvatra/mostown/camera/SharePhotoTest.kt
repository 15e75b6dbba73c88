/*
 * Checks, under Robolectric with native graphics, that SharePhotoActivity shows a photo file
 * passed in its "sticker_photo" extra. It also checks that tapping the share button starts a
 * chooser wrapping a JPEG ACTION_SEND, whose stream URI has the app's file-provider authority and
 * reads back that file's exact bytes.
 */
package com.zalvatra.mostown.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.toFileUsingAppNameAndDateTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePhotoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun sharePhotoShowsThePhotoAndSharesItThroughTheFileProvider() {
        // A plain 64 x 48 blue picture is enough; the app's extension writes it under the public
        // DCIM folder, and the result is used as the file's path.
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .toFileUsingAppNameAndDateTime(app, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
        val share = Host.launch(SharePhotoActivity::class.java, Intent(app, SharePhotoActivity::class.java).putExtra("sticker_photo", photo))
        // Waits until the activity has put a drawable into the photo view, so the click below acts
        // on a loaded screen.
        Host.runUntil { share.findViewById<ImageView>(R.id.iv_photo_to_share).drawable != null }

        share.findViewById<android.view.View>(R.id.iv_share).performClick()
        val chooser = Host.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // Comparing bytes, and not only the authority, proves the content URI resolves to the
        // saved file itself.
        assertArrayEquals(File(photo).readBytes(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }
}
