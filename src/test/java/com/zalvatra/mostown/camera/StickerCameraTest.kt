/*
 * Drives StickerCameraActivity under Robolectric with native graphics. Each test installs a camera
 * with a sensor orientation and grants the camera permission. It then hands ScannerCamera.show the
 * preview view, a drawn face picture and a condition on the activity's state. The first test feeds
 * in a sticker and a frame as the select screen's results, takes a picture, and checks the photo
 * passed to SharePhotoActivity pixel by pixel. The second blocks saving with a file where the
 * album folder should be and expects the error dialog and an enabled shutter. The third checks
 * that switching cameras makes the frame processor report the front facing.
 */
package com.zalvatra.mostown.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.view.View
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.ScannerCamera
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.zalvatra.mostown.R
import gravitasapi.GravitasStandIn.Kind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerCameraTest {
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()

    /** The run's picture: a skin-toned face on a dark blue wall, left of the middle. */
    private fun face(): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(20, 30, 90))
        // The oval spans x 180 to 340 and y 140 to 340, so its middle is (260, 240), the point the
        // first test follows through the rotation.
        Canvas(this).drawOval(180f, 140f, 340f, 340f, Paint().apply { color = Color.rgb(225, 170, 130) })
    }

    /**
     * Sums the absolute red, green and blue differences and accepts a total below 90, ignoring
     * alpha; for example, rgb(225, 170, 130) against rgb(200, 160, 120) gives 25 + 10 + 10 = 45,
     * which counts as near.
     */
    private fun near(pixel: Int, color: Int) = Math.abs(Color.red(pixel) - Color.red(color)) +
        Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 90

    @Test
    fun pictureOfAFaceIsSavedWithTheStickerOnTheFaceAndTheFrameThenShared() {
        ScannerCamera.install(orientation = 90)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The color values of this sticker and this frame are what the saved photo's pixels are
        // checked against at the end.
        val sticker = gravitas.items.first { it.kind == Kind.STICKER && it.unlockCode == null }
        val frame = gravitas.items.first { it.kind == Kind.FRAME && it.unlockCode == null }
        val camera = Host.launch(StickerCameraActivity::class.java, Intent(app, StickerCameraActivity::class.java))

        camera.findViewById<View>(R.id.iv_stickerlist).performClick()
        // Robolectric's nextStartedActivityForResult takes the started request off the queue; its
        // intent is reused below to deliver the results.
        val select = shadowOf(camera).nextStartedActivityForResult
        assertEquals(SelectStickerOrFrameActivity::class.java.name, select.intent.component!!.className)
        // The select screen itself never runs: two results are fed straight back, a sticker URL
        // and then a frame URL. Each is the base URL with a trailing "api/" removed, plus
        // storage/<id>.png; for example, ".../api/" with id 7 gives ".../storage/7.png".
        shadowOf(camera).receiveResult(select.intent, Activity.RESULT_OK, Intent().putExtra("sticker", "${gravitas.baseUrl.removeSuffix("api/")}storage/${sticker.id}.png"))
        shadowOf(camera).receiveResult(select.intent, Activity.RESULT_OK, Intent().putExtra("photo_frame", "${gravitas.baseUrl.removeSuffix("api/")}storage/${frame.id}.png"))
        val stickers = camera.findViewById<StickersView>(R.id.stickers_view)
        // Waits until stickerRotation0 is set and the frame view has a drawable, so both are
        // loaded before the shutter is pressed.
        Host.runUntil { stickers.stickerRotation0 != null && camera.findViewById<android.widget.ImageView>(R.id.iv_photo_frame).drawable != null }

        var faceSeen = false
        ScannerCamera.show(camera.findViewById(R.id.camera_view), face()) {
            // faceSeen latches: once notDetectedCount is 0 while the sticker view has a size,
            // every later call keeps returning true.
            faceSeen = faceSeen || stickers.notDetectedCount == 0 && stickers.width > 0 && stickers.height > 0
            faceSeen
        }
        camera.findViewById<View>(R.id.iv_shutter).performClick()
        var shared: Intent? = null
        // The started intent is kept in shared as soon as it appears, because each read of
        // nextStartedActivityForResult removes the entry it returns. The larger limit passed to
        // runUntil leaves room for the picture to be saved.
        Host.runUntil(20_000) { shadowOf(camera).nextStartedActivityForResult?.intent?.also { shared = it } != null }
        assertEquals(SharePhotoActivity::class.java.name, shared!!.component!!.className)

        val photo = BitmapFactory.decodeFile(shared!!.getStringExtra("sticker_photo"))
        // Upright, the face's middle (260, 240 of the landscape frame) lies at (240, 380) of 480 x 640.
        assertEquals(480 to 640, photo.width to photo.height)
        // The face's middle must now show the sticker's colour.
        assertTrue(near(photo.getPixel(240, 380), sticker.color or 0xFF000000.toInt()))
        // The corner pixel (2, 2) should carry the frame's colour, and (400, 530), away from the
        // face, should still show the dark blue wall.
        assertTrue(near(photo.getPixel(2, 2), frame.color or 0xFF000000.toInt()))
        assertTrue(near(photo.getPixel(400, 530), Color.rgb(20, 30, 90)))
    }

    @Test
    fun aPictureThatCannotBeSavedShowsTheErrorAndTheShutterWorksAgain() {
        ScannerCamera.install(orientation = 90)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A file holds the album folder's name, so the picture cannot be written.
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).apply { mkdirs() }
        // The album name is the app label with spaces turned into underscores, for example "My
        // App" becomes My_App. An empty file under that name takes the folder's place.
        File(album, app.applicationInfo.loadLabel(app.packageManager).toString().replace(' ', '_')).writeText("")
        val camera = Host.launch(StickerCameraActivity::class.java, Intent(app, StickerCameraActivity::class.java))
        val stickers = camera.findViewById<StickersView>(R.id.stickers_view)
        // Only waits for the sticker view to be laid out; no face has to be detected for the save
        // to fail.
        ScannerCamera.show(camera.findViewById(R.id.camera_view), face()) { stickers.width > 0 }
        val shutter = camera.findViewById<View>(R.id.iv_shutter)
        shutter.performClick()
        Host.runUntil(20_000) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(camera.getString(R.string.camera_sticker_save_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // After the failed save, the shutter must be enabled so that another picture can be tried.
        assertTrue(shutter.isEnabled)
    }

    @Test
    fun switchingToTheFrontCameraTracksFacesMirrored() {
        ScannerCamera.install(orientation = 90)
        // A back camera at 90 degrees and a front camera at 270 degrees are both installed, so the
        // switch has a camera to go to.
        ScannerCamera.install(orientation = 270, facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = Host.launch(StickerCameraActivity::class.java, Intent(app, StickerCameraActivity::class.java))
        // frameProcessor is private, so reflection reads it; the test depends on that exact field
        // name.
        val processor = StickerCameraActivity::class.java.getDeclaredField("frameProcessor")
            .apply { isAccessible = true }.get(camera) as FaceFrameProcessor
        camera.findViewById<View>(R.id.iv_switch_camera).performClick()
        // The condition ends the wait once the processor reports FACING_FRONT after the switch.
        ScannerCamera.show(camera.findViewById(R.id.camera_view), face()) { processor.facing == FACING_FRONT }
    }
}
