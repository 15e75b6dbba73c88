package com.torvedor.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvedor.core.helpers.PermissionHelper
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The library's example (README): an activity on BaseActivity that asks for a permission,
 * shows a fragment with an AnimationOption and a list through SimpleRecyclerViewAdapter. */
class ExampleActivity : BaseActivity() {
    val granted = mutableListOf<String>()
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
        val activity = baseActivity as ExampleActivity
        (view as RecyclerView).adapter = activity.adapter
        activity.adapter.setData(listOf("first", "second"))
    }
}

@RunWith(RobolectricTestRunner::class)
class CoreLibraryExampleTest {

    @Test
    fun exampleAsksPermissionShowsFragmentAndList() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.supportFragmentManager.fragments.single().view as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 100, 1000)
        assertEquals("first", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        activity.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("denied:" + Manifest.permission.CAMERA), activity.granted)
        // the one-shot listener is gone: a second reply reaches nobody
        activity.onRequestPermissionsResult(7, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, activity.granted.size)
    }

    @Test
    fun adapterDiffsByEquality() {
        val adapter = ExampleActivity().adapter
        val changes = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "+$positionStart,$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "-$positionStart,$itemCount" }
        })
        adapter.setData(listOf("a", "b"))
        adapter.setData(listOf("a", "c"))
        adapter.addData(listOf("d"))
        assertEquals(listOf("+0,2", "-1,1", "+1,1", "+2,1"), changes)
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun preferenceDelegatesReadDefaultsAndWrite() {
        val prefs = org.robolectric.RuntimeEnvironment.getApplication()
            .getSharedPreferences("example", Context.MODE_PRIVATE)
        val store = object : android.content.SharedPreferences by prefs {
            var count by prefs.int("count", 5)
            var name by prefs.string("name")
            var label by prefs.stringNonNull("label")
        }
        assertEquals(5, store.count); assertEquals(null, store.name); assertEquals("", store.label)
        store.count = 9; store.name = "x"; store.label = "y"
        assertEquals(9, prefs.getInt("count", 0)); assertEquals("x", prefs.getString("name", null))
        store.name = null
        assertEquals(false, prefs.contains("name"))
        assertEquals("y", store.label)
    }
}
