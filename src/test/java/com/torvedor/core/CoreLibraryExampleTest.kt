/*
 * Exercises a core library through a sample activity and fragment: ExampleActivity requests the
 * camera permission with code 7 and places ListFragment, which wires the activity's adapter into a
 * RecyclerView and fills it. The tests drive the permission reply by hand, save a picture and a
 * video and read them back, trace the adapter's change notifications, and check preference
 * delegates against the raw SharedPreferences.
 */
package com.torvedor.core

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.io.File
import kotlin.math.abs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvedor.core.helpers.PermissionHelper
import com.ralrevel.mvvm.util.SaveUtils
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The library's example (README): an activity on BaseActivity that asks for a permission,
 * shows a fragment with an AnimationOption and a list through SimpleRecyclerViewAdapter. */
class ExampleActivity : BaseActivity() {
    /**
     * Records what the permission callbacks receive: "all" on grant, one "denied:<permission>"
     * entry per refused permission.
     */
    val granted = mutableListOf<String>()
    /**
     * Shared with ListFragment, which reaches it through baseActivity; each row is a bare TextView
     * showing its string.
     */
    val adapter = SimpleRecyclerViewAdapter(object : ViewRenderer<String>() {
        override fun onCreateViewHolder(parent: ViewGroup) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: String) {
            (holder.itemView as TextView).text = model
        }
    })

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View =
        FrameLayout(this)

    override fun setupFragmentContainer(): ViewGroup = findViewById(R.id.vgActivityContent)

    override fun setupView(savedInstanceState: Bundle?) {
        // Both callbacks get the activity as their first argument, so they write into granted; 7
        // is the request code the test replies with.
        PermissionHelper.requestPermission(this, arrayOf(Manifest.permission.CAMERA),
            { it.granted += "all" }, { it, denied -> it.granted += denied.map { d -> "denied:$d" } }, 7)
        supportFragmentManager.updateContentView(ListFragment(),
            FragmentDisplayOption(FragmentAction.Replace, false, fragmentContainer, animationOption = AnimationOption.fadeIn))
    }
}

class ListFragment : BaseFragment() {
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun setupView(savedInstanceState: Bundle?) {
        // The cast holds only while the fragment is hosted by ExampleActivity.
        val activity = baseActivity as ExampleActivity
        (view as RecyclerView).adapter = activity.adapter
        activity.adapter.setData(listOf("first", "second"))
    }
}

@RunWith(HostRunner::class)
class CoreLibraryExampleTest {

    @Test
    fun exampleAsksPermissionShowsFragmentAndList() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Lets the pending fragment transaction commit so ListFragment's view exists and its data
        // is set.
        ShadowLooper.idleMainLooper()
        val list = activity.supportFragmentManager.fragments.single().view as RecyclerView
        // A RecyclerView with no size lays out no rows; giving it 100×1000 binds the first holder
        // that the next line reads.
        list.measure(0, 0); list.layout(0, 0, 100, 1000)
        assertEquals("first", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        // Answering with the same code and a denial runs the denied callback, which adds one entry
        // for the camera permission.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("denied:" + Manifest.permission.CAMERA), activity.granted)
        // the one-shot listener is gone: a second reply reaches nobody
        activity.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, activity.granted.size)

        // A request the system cancels answers with empty arrays: nothing is granted.
        val cancelled = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        cancelled.onRequestPermissionsResult(7, arrayOf(), intArrayOf())
        assertEquals(listOf<String>(), cancelled.granted)
    }

    /** SaveUtils (com.ralrevel.mvvm.util) saves a picture and a video into the device's album. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun saveUtilsPutsAPictureAndAVideoInTheAlbum() {
        // Native graphics mode gives the bitmap real pixels, so colours survive being saved into
        // the album and decoded back.
        val context = RuntimeEnvironment.getApplication()
        // Left half (x 0–7) red, right half (x 8–15) blue, so a mirrored or blank save fails the
        // pixel check.
        val picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            for (x in 8 until 16) for (y in 0 until 16) setPixel(x, y, Color.BLUE)
        }
        assertTrue(SaveUtils.saveBitmapToAlbum(context, picture))
        assertFalse(SaveUtils.saveBitmapToAlbum(context, null))

        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // HostRunner's media provider lists visible image ids newest first, so the first row's _ID
        // is the picture just saved.
        val newest = context.contentResolver.query(images, null, null, null, null)!!.use { it.moveToFirst(); it.getLong(0) }
        val saved = context.contentResolver.openInputStream(ContentUris.withAppendedId(images, newest)).use(BitmapFactory::decodeStream)
        for ((x, color) in listOf(2 to Color.RED, 13 to Color.BLUE))
            // Shifts 0, 8 and 16 pick blue, green and red; each channel must lie within 16 of the
            // expected colour, allowing small differences. For x=13, blue 255 must read above 239
            // and red 0 below 16.
            assertTrue((0..16 step 8).all { abs((saved.getPixel(x, 8) shr it and 255) - (color shr it and 255)) < 16 })

        // Bytes 0..255 repeating (toByte wraps past 127), so any truncation or reordering of the
        // 3000 bytes shows in the comparison.
        val clip = ByteArray(3000) { it.toByte() }
        val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(clip) }
        assertTrue(SaveUtils.saveVideoToAlbum(context, video.path))
        // The video is expected under DCIM/<package name>, keeping its original file name.
        val album = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), context.packageName)
        assertArrayEquals(clip, File(album, "clip.mp4").readBytes())
    }

    @Test
    fun adapterDiffsByEquality() {
        // The activity is built without a lifecycle, only to reach its adapter.
        val adapter = ExampleActivity().adapter
        val changes = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "+$positionStart,$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "-$positionStart,$itemCount" }
        })
        adapter.setData(listOf("a", "b"))
        adapter.setData(listOf("a", "c"))
        adapter.addData(listOf("d"))
        // The first setData inserts both rows; replacing "b" by "c" is a removal then an insertion
        // at 1, not a change; addData appends at 2.
        assertEquals(listOf("+0,2", "-1,1", "+1,1", "+2,1"), changes)
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun preferenceDelegatesReadDefaultsAndWrite() {
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("example", Context.MODE_PRIVATE)
        // Delegating the interface to prefs lets the object host property delegates made from the
        // same preferences.
        val store = object : android.content.SharedPreferences by prefs {
            var count by prefs.int("count", 5)
            var name by prefs.string("name")
            var label by prefs.stringNonNull("label")
        }
        // Defaults when a key is absent: the given 5, null for string, empty string for
        // stringNonNull.
        assertEquals(5, store.count); assertEquals(null, store.name); assertEquals("", store.label)
        store.count = 9; store.name = "x"; store.label = "y"
        assertEquals(9, prefs.getInt("count", 0)); assertEquals("x", prefs.getString("name", null))
        // Assigning null removes the key instead of storing a null value.
        store.name = null
        assertEquals(false, prefs.contains("name"))
        assertEquals("y", store.label)
    }
}
