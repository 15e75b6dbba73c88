package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.PhotoPicker
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview.CameraPreviewFragment
import com.torvedor.enterprise.android.hcoinsapp.util.ImageCompressor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/**
 * Every test here starts with the camera feature present and CAMERA granted, so the photo screen
 * can open on the camera with its album button.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChoosePhotoTest {
    private lateinit var home: HomeScreen

    @Before
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        home = HomeScreen()
    }

    /** A JPEG of [size] pixels square; noise makes it large. */
    private fun jpeg(size: Int, noise: Boolean): File {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        // A fixed seed gives the same noisy pixels, and so the same JPEG size, on every run;
        // largePhotoIsCompressedBeforeThePreview needs that size to stay above TARGET_SIZE_BYTES.
        val random = Random(7)
        // Random pixels compress badly, so a 1600 by 1600 noisy image makes a large JPEG, while a
        // flat colour at 64 pixels stays small.
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (noise) random.nextInt() else 0x3366CC)
        return File.createTempFile("photo", ".jpg").also { ImageIO.write(image, "jpg", it) }
    }

    /** The page asks for a photo; the photo screen opens with the camera and its album button. */
    private fun openPhotoScreen(reqId: String): Pair<ShadowActivity.IntentForResult, PhotoSelectActivity> {
        home.page.call("ChoosePhoto", mapOf("reqId" to reqId, "title" to "Receipt", "showLibrary" to true))
        var started: ShadowActivity.IntentForResult? = null
        // Robolectric records activities started for a result without running them; the recorded
        // intent is kept so the result can be handed back to the home activity later.
        Host.runUntil { shadowOf(home.activity).nextStartedActivityForResult?.also { started = it } != null }
        val photo = Host.launch(PhotoSelectActivity::class.java, started!!.intent)
        Host.runUntil { photo.findViewById<View>(R.id.btnAlbum)?.visibility == View.VISIBLE }
        return started!! to photo
    }

    private fun pickFromAlbum(photo: PhotoSelectActivity, file: File): CameraPreviewFragment? {
        photo.findViewById<View>(R.id.btnAlbum).performClick()
        // The camera fragment is taken before picking so the assertion below can check it is still
        // added, whether or not a preview follows.
        val camera = photo.supportFragmentManager.fragments.first()
        PhotoPicker.pick(photo, file)
        var preview: CameraPreviewFragment? = null
        // runCatching turns a timeout into a null return: a file that cannot be read as an image
        // never reaches a preview, and callers assert null for that case.
        runCatching { Host.runUntil(5_000) { photo.supportFragmentManager.fragments.filterIsInstance<CameraPreviewFragment>().firstOrNull()?.also { preview = it } != null } }
        assertTrue(camera.isAdded)
        return preview
    }

    @Test
    fun albumPhotoThroughPreviewReachesThePage() {
        val file = jpeg(64, noise = false)
        val (started, photo) = openPhotoScreen("ph1")
        val preview = pickFromAlbum(photo, file)!!
        Host.runUntil { preview.view?.findViewById<TextView>(R.id.btnRetake)?.text == "Retake" }

        preview.requireView().findViewById<View>(R.id.btnRetake).performClick()
        // Retake must remove the preview before the second pick, or firstOrNull in pickFromAlbum
        // could return the old preview.
        Host.runUntil { photo.supportFragmentManager.fragments.none { it is CameraPreviewFragment } }
        val again = pickFromAlbum(photo, file)!!
        again.requireView().findViewById<View>(R.id.btnUsePhoto).performClick()
        Host.runUntil { photo.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(photo).resultCode)
        // The photo screen's result is passed to the home activity by hand; only then does the
        // page get its reply for "ph1".
        shadowOf(home.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(photo).resultIntent)
        val result = home.page.reply("ph1").getAsJsonObject("result")
        // The page must receive the picked file's exact bytes, Base64 with no line breaks, so this
        // small image must pass through without being recompressed.
        assertEquals(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP), result.get("photo").asString)
        assertEquals("jpeg", result.get("imageType").asString)
    }

    @Test
    fun fileThatIsNoImageShowsFormatDialogAndBackCancels() {
        val text = File.createTempFile("notes", ".jpg").apply { writeText("not a picture") }
        val (started, photo) = openPhotoScreen("ph2")
        assertEquals(null, pickFromAlbum(photo, text))
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Unsupported image", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.vTitle).text.toString())
        // A photo removed before it is read has no row: the same dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // createTempFile followed by delete leaves a path with no file behind it.
        val gone = File.createTempFile("gone", ".jpg").apply { delete() }
        assertEquals(null, pickFromAlbum(photo, gone))
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        photo.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).resultCode)
        shadowOf(home.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(photo).resultIntent)
        assertEquals("USER_CANCELLED", home.page.reply("ph2").getAsJsonObject("result").get("errorCode").asString)
    }

    @Test
    fun largePhotoIsCompressedBeforeThePreview() {
        val big = jpeg(1600, noise = true)
        // This keeps the test honest: if the noisy image were under the target, the checks below
        // could pass with no compression at all.
        assertTrue(big.length() > ImageCompressor.TARGET_SIZE_BYTES)
        val (_, photo) = openPhotoScreen("ph3")
        val shown = pickFromAlbum(photo, big)!!.requireArguments().getParcelable("SELECT_PHOTO_DATA", PhotoData::class.java)!!
        // A different path shows the preview was given a compressed copy, not the picked file.
        assertNotEquals(big.path, shown.filePath)
        assertTrue(File(shown.filePath!!).length() <= ImageCompressor.TARGET_SIZE_BYTES)
    }
}
