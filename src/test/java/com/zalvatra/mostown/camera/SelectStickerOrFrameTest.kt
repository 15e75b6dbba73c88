/*
 * Tests the sticker and frame selection screen against the gravitas item list: which stickers each
 * mall chip shows, what a tap on an available or a locked sticker does, and the error a device
 * that never registered sees. The mall is stored with setMall before launch, so open's argument
 * decides which chip starts active. shown gives the RecyclerView a fixed layout so that its rows
 * exist as children, and each row's tag is the StickerOrFrame it shows. expected rebuilds the
 * filter from gravitas, so the tests compare sets of item ids.
 */
package com.zalvatra.mostown.camera

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.zalvatra.mostown.QRCodeScannerActivity
import com.zalvatra.mostown.R
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.extensions.getStickerReminderSeen
import com.zalvatra.mostown.extensions.setMall
import com.zalvatra.mostown.widget.MostRoundButton
import com.zalvatra.mostown.widget.RecyclerViewSuite
import gravitasapi.GravitasStandIn.Kind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(HostRunner::class)
class SelectStickerOrFrameTest {
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Registration has to finish before the screen opens; only the last test runs without it.
     */
    private fun register() {
        var registered = false
        APIManager.registerDevice(app, "").subscribe { registered = it }
        Host.runUntil { registered }
    }

    private fun open(mall: String): SelectStickerOrFrameActivity {
        app.setMall(mall)
        return Host.launch(SelectStickerOrFrameActivity::class.java, Intent(app, SelectStickerOrFrameActivity::class.java))
    }

    private fun SelectStickerOrFrameActivity.shown(list: Int): List<View> {
        val recycler = findViewById<RecyclerViewSuite>(list).recyclerView
        // Measuring and laying out by hand creates the rows as children; only rows that fit in
        // 1080 by 4000 px become children, so the id comparisons assume the whole list fits.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * Finds the single chip in ll_malls whose text equals the given string resource; every child
     * there must be a MostRoundButton.
     */
    private fun SelectStickerOrFrameActivity.mallButton(mall: Int): MostRoundButton =
        (findViewById<android.view.ViewGroup>(R.id.ll_malls)).let { malls ->
            (0 until malls.childCount).map { malls.getChildAt(it) as MostRoundButton }
                .single { it.textView.text == getString(mall) }
        }

    /**
     * A null stickerId maps to 0, so all items without one collapse into a single entry of the
     * set.
     */
    private fun ids(views: List<View>) = views.map { (it.tag as StickerOrFrame).stickerId ?: 0 }.toSet()

    /**
     * A null mall stands for the ALL chip and takes every item of the kind; otherwise an item
     * matches when it lists this mall or lists no malls, so an item with an empty mall list shows
     * under every chip.
     */
    private fun expected(kind: Kind, mall: String?) =
        gravitas.items.filter { it.kind == kind && (mall == null || it.malls.isEmpty() || mall in it.malls) }.map { it.id }.toSet()

    @Test
    fun choosingAnAvailableStickerReturnsItsImage() {
        register()
        val select = open("MOS_TOWN")
        Host.runUntil { select.shown(R.id.rv_select_sticker).isNotEmpty() }
        // By the time the list shows, the sticker reminder must be marked seen.
        assertTrue(app.getStickerReminderSeen())
        val sticker = select.shown(R.id.rv_select_sticker).first { (it.tag as StickerOrFrame).isAvailable() }
        // Tapping an available sticker must finish with RESULT_OK and return its image string
        // under the sticker extra.
        sticker.performClick()
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        assertEquals((sticker.tag as StickerOrFrame).image, shadowOf(select).resultIntent.getStringExtra("sticker"))
    }

    @Test
    fun mallChipsFilterTheListsAndALockedItemOpensTheUnlockScanner() {
        register()
        val select = open("MOS_TOWN")
        Host.runUntil { select.shown(R.id.rv_select_sticker).isNotEmpty() }
        // The chip for the mall stored before launch starts active, and the list matches that
        // mall's filter.
        assertTrue(select.mallButton(R.string.MOS_TOWN).isActive)
        assertEquals(expected(Kind.STICKER, "MOS_TOWN"), ids(select.shown(R.id.rv_select_sticker)))

        select.mallButton(R.string.ALL).performClick()
        assertEquals(expected(Kind.STICKER, null), ids(select.shown(R.id.rv_select_sticker)))

        select.mallButton(R.string.SHATIN_PLAZA).performClick()
        val shown = select.shown(R.id.rv_select_sticker)
        assertEquals(expected(Kind.STICKER, "SHATIN_PLAZA"), ids(shown))
        // Under the second mall exactly one shown sticker is locked; it shows the lock icon, and
        // tapping it starts QRCodeScannerActivity for a result with REQUEST_SCAN_QR_CODE_STICKER
        // and the item itself as the sticker extra.
        val locked = shown.single { !(it.tag as StickerOrFrame).isAvailable() }
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.iv_sticker_or_frame_lock).visibility)
        locked.performClick()
        val scan = shadowOf(select).nextStartedActivityForResult
        assertEquals(QRCodeScannerActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(SelectStickerOrFrameActivity.REQUEST_SCAN_QR_CODE_STICKER, scan.requestCode)
        assertEquals(locked.tag, scan.intent.getSerializableExtra("sticker"))
    }

    @Test
    fun anUnregisteredDeviceIsToldTheServersError() {
        val select = open("ALL")
        // Without registration, an alert must show the text the gravitas object gives for an
        // unknown device, and the sticker list stays empty.
        Host.runUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("This device is not registered.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(select.shown(R.id.rv_select_sticker).isEmpty())
    }
}
