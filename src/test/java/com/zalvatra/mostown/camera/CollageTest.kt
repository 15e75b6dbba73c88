/*
 * Runs the collage flow with native graphics mode, so bitmaps hold real pixels: picking device
 * images, building a collage in CollageActivity, saving and sharing it, and swapping cells by drag
 * and drop. Before each test the media images are cleared and two solid 300 by 300 PNGs are added,
 * red then green. The picker is reached through the collage choice screen and read through the
 * positions of its root view's children. The sharing test decodes the shared picture and checks
 * colours at the left, right and corner to prove which image went where and that the chosen
 * background was drawn.
 */
package com.zalvatra.mostown.camera

import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.asksira.bsimagepicker.BSImagePicker
import com.github.chrisbanes.photoview.PhotoView
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.MediaStoreImages
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.zalvatra.mostown.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.DragEventBuilder
import java.io.File

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageTest {
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var red: Uri
    private lateinit var green: Uri

    /**
     * Writes a solid colour PNG into the cache directory and registers it with MediaStoreImages;
     * the returned Uri is what the picker and collage work with.
     */
    private fun image(color: Int, name: String): Uri {
        val file = File(app.cacheDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        return MediaStoreImages.add(file)
    }

    @Before
    fun deviceImages() {
        MediaStoreImages.clear()
        red = image(Color.RED, "red")
        green = image(Color.GREEN, "green")
    }

    private fun collageChoice(): CameraActivity {
        val camera = Host.launch(CameraActivityEN::class.java, Intent(app, CameraActivityEN::class.java))
        camera.findViewById<View>(R.id.rcv_camera_collage).performClick()
        Host.runUntil { camera.findViewById<View?>(R.id.iv_collage_1) != null }
        return camera
    }

    /**
     * A tile click shows a SelectCollageFragment; its picker lives in that fragment's child
     * manager under the imagepicker tag and is returned only once its view exists, since the
     * helpers below read that view.
     */
    private fun picker(camera: CameraActivity, tile: Int): BSImagePicker {
        camera.findViewById<View>(tile).performClick()
        val choice = camera.supportFragmentManager.fragments.filterIsInstance<SelectCollageFragment>().single()
        Host.runUntil { choice.childFragmentManager.findFragmentByTag("imagepicker")?.view != null }
        return choice.childFragmentManager.findFragmentByTag("imagepicker") as BSImagePicker
    }

    /**
     * These helpers need the picker's root to be a LinearLayout whose first three children are the
     * count text, the image grid and the done button; any other layout there makes the casts
     * throw.
     */
    private fun BSImagePicker.count() = ((requireView() as LinearLayout).getChildAt(0) as TextView).text.toString()
    private fun BSImagePicker.done() = (requireView() as LinearLayout).getChildAt(2) as Button
    private fun BSImagePicker.choose(position: Int) =
        ((requireView() as LinearLayout).getChildAt(1) as GridView).performItemClick(null, position, position.toLong())

    /**
     * Opens CollageActivity directly with the two-cell layout and the image uris as strings, the
     * same extras the picker's done intent carries.
     */
    private fun collage(images: List<Uri>): CollageActivity = Host.launch(CollageActivity::class.java,
        Intent(app, CollageActivity::class.java).putExtra("collageResId", R.layout.layout_collage_1)
            .putStringArrayListExtra("selectedImages", ArrayList(images.map { it.toString() })))

    private fun CollageActivity.cell(id: Int) = findViewById<PhotoView>(id)

    /**
     * Both cells of the two-cell layout have a drawable only after their images have loaded, so
     * tests wait on this before acting.
     */
    private fun CollageActivity.loaded() = listOf(R.id.iv_collage_grid_1, R.id.iv_collage_grid_2).all { cell(it).drawable != null }

    @Test
    fun eachCollageTileAsksForExactlyTheImagesItsLayoutHolds() {
        val camera = collageChoice()
        // Each tile maps to the number of images its layout holds, and the picker's counter starts
        // at 0 of that number; for example the third tile must show 0/4.
        mapOf(R.id.iv_collage_1 to 2, R.id.iv_collage_2 to 2, R.id.iv_collage_3 to 4,
            R.id.iv_collage_4 to 4, R.id.iv_collage_5 to 5, R.id.iv_collage_6 to 5).forEach { (tile, count) ->
            val picker = picker(camera, tile)
            assertEquals("0/$count", picker.count())
            // dismissNow removes the picker at once, so the next tile's lookup finds only its own
            // picker.
            picker.dismissNow()
        }
        val picker = picker(camera, R.id.iv_collage_1)
        // With a limit of 2, one choice leaves done disabled and the second enables it.
        picker.choose(0)
        assertFalse(picker.done().isEnabled)
        picker.choose(1)
        assertTrue(picker.done().isEnabled)
    }

    @Test
    fun picksImagesMakesAColouredCollageSavesItsPictureAndSharesIt() {
        val camera = collageChoice()
        val picker = picker(camera, R.id.iv_collage_1)
        // Positions are chosen 1 then 0; the started intent must carry the first collage layout
        // and list red then green.
        picker.choose(1)
        picker.choose(0)
        picker.done().performClick()
        val started = Host.nextStarted()!!
        assertEquals(R.layout.layout_collage_1, started.getIntExtra("collageResId", 0))
        assertEquals(listOf(red.toString(), green.toString()), started.getStringArrayListExtra("selectedImages"))

        val collage = Host.launch(CollageActivity::class.java, started)
        Host.runUntil { collage.loaded() }
        // Chooses the fifth background colour, saves, and waits for the saved notice before
        // sharing.
        collage.findViewById<View>(R.id.ccv_collage_color_5).performClick()
        collage.findViewById<View>(R.id.btn_collage_save).performClick()
        Host.runUntil { collage.findViewById<View>(R.id.tv_photo_is_saved).visibility == View.VISIBLE }

        collage.findViewById<View>(R.id.btn_collage_share).performClick()
        // The share click starts a wrapping intent whose EXTRA_INTENT holds the send intent, and
        // that intent's EXTRA_STREAM is the saved picture.
        val send = Host.nextStarted()!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val picture = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // The sum of the three channel differences must stay under 60 out of 765, which allows for
        // scaling; for example 250,10,10 against pure red 255,0,0 gives 5 + 10 + 10 = 25 and
        // passes.
        fun near(x: Int, y: Int, color: Int) = picture.getPixel(x, y).let {
            Math.abs(Color.red(it) - Color.red(color)) + Math.abs(Color.green(it) - Color.green(color)) + Math.abs(Color.blue(it) - Color.blue(color)) < 60
        }
        // The middle of the left cell must be red and of the right cell green, and the pixel at
        // 1,1 must show the chosen background colour.
        assertTrue(near(picture.width / 4, picture.height / 2, Color.RED))
        assertTrue(near(picture.width * 3 / 4, picture.height / 2, Color.GREEN))
        assertTrue(near(1, 1, collage.getColor(R.color.collage_color_5)))
    }

    @Test
    fun draggingOneCellOntoAnotherSwapsTheirImages() {
        val collage = collage(listOf(red, green))
        Host.runUntil { collage.loaded() }
        val first = collage.cell(R.id.iv_collage_grid_1)
        val second = collage.cell(R.id.iv_collage_grid_2)
        // A press, then a move 20 px past the first cell's right edge; the drag events that follow
        // are built and dispatched by the test itself.
        val now = SystemClock.uptimeMillis()
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, first.width + 20f, 10f, 0))

        // The clip carries the red uri as plain text, the image the first cell holds.
        val description = ClipDescription(red.toString(), arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN))
        fun drag(view: View, action: Int, result: Boolean = false) = view.dispatchDragEvent(DragEventBuilder.newBuilder()
            .setAction(action).setClipDescription(description).setClipData(ClipData(description, ClipData.Item(red.toString())))
            .setResult(result).build())
        // Both cells get DRAG_STARTED, only the second gets the drop, and both get DRAG_ENDED with
        // a successful result; the uris stored under image_uri_key must then be swapped.
        listOf(first, second).forEach { drag(it, DragEvent.ACTION_DRAG_STARTED) }
        drag(second, DragEvent.ACTION_DROP)
        listOf(first, second).forEach { drag(it, DragEvent.ACTION_DRAG_ENDED, result = true) }

        assertEquals(green.toString(), first.getTag(R.id.image_uri_key))
        assertEquals(red.toString(), second.getTag(R.id.image_uri_key))
    }
}
