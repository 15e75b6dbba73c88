/*
 * Lets the user pick a sticker or a photo frame, filtered by mall, and returns the chosen image to
 * the caller as an activity result. onCreate preselects a mall, builds one toggle button per entry
 * in malls, and loads stickers and frames from the API. Each response creates that list's adapter,
 * then the filter functions fill it using selectedMall. Tapping an item that is available finishes
 * at once. Tapping one that is not opens the QR scanner, and onActivityResult finishes with the
 * scanned item's image under the same extra key.
 */
package com.zalvatra.mostown.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.zalvatra.mostown.QRCodeScannerActivity
import com.zalvatra.mostown.R
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.api.APIResponseObserver
import com.zalvatra.mostown.base.BaseToolbarActivity
import com.zalvatra.mostown.extensions.dp
import com.zalvatra.mostown.extensions.getMall
import com.zalvatra.mostown.extensions.setInvisible
import com.zalvatra.mostown.extensions.setStickerReminderSeen
import com.zalvatra.mostown.extensions.setVisible
import com.zalvatra.mostown.widget.MostRoundButton
import com.zalvatra.mostown.widget.RecyclerViewSuite

class SelectStickerOrFrameActivity : BaseToolbarActivity() {
    private val contentRes = R.layout.activity_select_sticker_and_frame
    override fun getContentRes() = contentRes
    override fun backgroundDrawable() = R.drawable.bg
    override fun hasToolbarShadow() = false

    private lateinit var rvStickers: RecyclerViewSuite
    private lateinit var rvFrames: RecyclerViewSuite
    private lateinit var mrbSticker: MostRoundButton
    private lateinit var mrbFrame: MostRoundButton
    private lateinit var svMalls: HorizontalScrollView
    private lateinit var llMalls: LinearLayout
    /**
     * Index 0 ("ALL") turns filtering off. Each entry is also the name of a string resource used
     * for its button label, and the code matched against an item's mall.
     */
    private val malls = arrayOf(
        "ALL", "MCP", "MOS_TOWN", "TSUEN_WAN_KOLOUR", "YUEN_LONG_KOLOUR", "SHATIN_PLAZA",
        "TREND_PLAZA", "SQUARE_MILE"
    )
    /**
     * Index into malls, kept in step with the active mall button.
     */
    private var selectedMall = 0
    private var mallButtons = arrayListOf<MostRoundButton>()

    /**
     * Full unfiltered lists from the API; they stay null until each response arrives, and
     * filtering then shows an empty grid.
     */
    private var allStickerList: List<StickerOrFrame>? = null
    private var allFrameList: List<StickerOrFrame>? = null
    private val dummyList = emptyList<StickerOrFrame>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // indexOf gives -1 for an unknown mall, so the "> 0" test keeps the default 0 both for
        // that case and for "ALL".
        this.getMall()?.also { mall ->
            val mallIndex = malls.indexOf(mall)
            if (mallIndex > 0) {
                selectedMall = mallIndex
            }
        }
        svMalls = findViewById(R.id.sv_malls)
        llMalls = findViewById(R.id.ll_malls)
        mrbSticker = findViewById(R.id.mrb_select_sticker)
        mrbFrame = findViewById(R.id.mrb_select_frame)
        rvStickers = findViewById(R.id.rv_select_sticker)
        rvFrames = findViewById(R.id.rv_select_frame)

        mrbSticker.setOnClickListener {}
        mrbFrame.setOnClickListener {}

        // Only one tab is active at a time: choosing one shows its grid and hides the other, so
        // stickers and frames never show together.
        mrbSticker.onInactiveClick = {
            mrbSticker.isActive = true
            mrbFrame.isActive = false
            rvStickers.setVisible()
            rvFrames.setInvisible(true)
        }
        mrbFrame.onInactiveClick = {
            mrbSticker.isActive = false
            mrbFrame.isActive = true
            rvStickers.setInvisible(true)
            rvFrames.setVisible()
        }

        rvStickers.recyclerView.setPadding(8.dp(), 8.dp(), 8.dp(), 8.dp())
        rvFrames.recyclerView.setPadding(8.dp(), 8.dp(), 8.dp(), 8.dp())

        // setupStickerList must run before filterStickers, because the filter writes through
        // stickersAdapter?. and would do nothing while the adapter is null. The adapter starts
        // empty and is then filled with the filtered list.
        APIManager.getStickers(this).subscribe(
            APIResponseObserver(
                this,
                onNext = { response ->
                    this.allStickerList = response
                    this.setupStickerList(dummyList)
                    filterStickers()
                }
            )
        )
        // Frames follow the same order: create the adapter first, then filter into it.
        APIManager.getPhotoFrames(this).subscribe(
            APIResponseObserver(
                this,
                onNext = { response ->
                    this.allFrameList = response
                    this.setupPhotoFrameList(dummyList)
                    filterFrames()
                }
            )
        )

        this.setStickerReminderSeen(true)

        // The button's tag holds its index, which onMallButtonClick reads back as selectedMall.
        // The label comes from looking up a string resource by the mall name, so every malls entry
        // needs a matching string resource.
        malls.forEachIndexed { index, mall ->
            val context = this
            val btMall = View.inflate(context, R.layout.mall_button, null)
            (btMall as MostRoundButton).textView.setTypeface(null, Typeface.BOLD)
            btMall.textView.text = getString(resources.getIdentifier(mall, "string", packageName))
            btMall.textView.setPadding(17.dp(), 0, 17.dp(), 0)
            btMall.tag = index
            btMall.isActive = selectedMall == index
            btMall.onInactiveClick = { onMallButtonClick(btMall) }
            llMalls.addView(btMall)
            mallButtons.add(btMall)
        }

        // scroll to selected mall
        svMalls.post {
            // Deferred with post so the buttons are laid out first; before layout, left is still 0
            // and the scroll would not move.
            svMalls.scrollTo(mallButtons[selectedMall].left, 0)
        }
    }

    /**
     * Refilters both lists, then scrolls only as far as needed to show the whole button. Example:
     * scrollX 100, width 300, button spanning 350 to 450 gives 450 > 400, so it scrolls to 150.
     */
    internal fun onMallButtonClick(button: MostRoundButton) {
        mallButtons.forEach { it.isActive = false }
        button.isActive = true
        selectedMall = button.tag as Int
        filterStickers()
        filterFrames()
        svMalls.post {
            if (button.left < svMalls.scrollX) {
                svMalls.smoothScrollTo(button.left, 0)
            } else if (button.right > svMalls.scrollX + svMalls.width) {
                svMalls.smoothScrollTo(button.right - svMalls.width, 0)
            }
        }
    }

    /**
     * An item is kept when "ALL" is selected, when its mall is empty (it appears under every
     * mall), or when its mall contains the selected code. A null or empty source list sets the
     * adapter to an empty list.
     */
    private fun filterStickers() {
        allStickerList?.takeIf { it.size > 0 }?.also {
            stickersAdapter?.itemList = (it.filter { sticker ->
                selectedMall == 0 || sticker.mall.isEmpty() || sticker.mall.contains(malls[selectedMall])
            })
        } ?: run {
            stickersAdapter?.itemList = dummyList
        }
    }
    /**
     * Same rule as filterStickers, applied to frames.
     */
    private fun filterFrames() {
        allFrameList?.takeIf { it.size > 0 }?.also {
            framesAdapter?.itemList = (it.filter { frame ->
                selectedMall == 0 || frame.mall.isEmpty() || frame.mall.contains(malls[selectedMall])
            })
        } ?: run {
            framesAdapter?.itemList = dummyList
        }
    }

    override fun leftButtonClick() = finish()
    override fun rightButtonClick() {}
    override fun toolbarTitle() = getString(R.string.camera_sticker_and_frame)
    override fun getToolbarCenterView(context: Context, container: ViewGroup): View? = null

    /**
     * Called once per sticker response, and it replaces any earlier adapter. The click listener
     * reads the item from the tapped view's tag and ignores taps whose tag is not a
     * StickerOrFrame.
     */
    private fun setupStickerList(stickerList: List<StickerOrFrame>) {
        stickersAdapter = StickerOrFrameAdapter(this, stickerList)
        stickersAdapter?.onItemClickListener = View.OnClickListener { view ->
            (view.tag as? StickerOrFrame)?.let { sticker ->
                if (sticker.isAvailable()) {
                    val result = Intent()
                    // The caller reads the chosen image from the "sticker" extra.
                    result.putExtra("sticker", sticker.image)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                } else { // scan QR code
                    // The whole item goes to the scanner; onActivityResult expects it back under
                    // the same "sticker" key.
                    startActivityForResult(
                        Intent(context, QRCodeScannerActivity::class.java).apply {
                            putExtra("sticker", sticker)
                        },
                        REQUEST_SCAN_QR_CODE_STICKER
                    )
                }
            }
        }
        // Two-column grid.
        rvStickers.setupGrid(this, stickersAdapter!!, 2)
    }

    /**
     * Mirrors setupStickerList, using the "photo_frame" key and the frame request code.
     */
    private fun setupPhotoFrameList(frameList: List<StickerOrFrame>) {
        framesAdapter = StickerOrFrameAdapter(this, frameList)
        framesAdapter?.onItemClickListener = View.OnClickListener { view ->
            (view.tag as? StickerOrFrame)?.let { frame ->
                if (frame.isAvailable()) {
                    val result = Intent()
                    result.putExtra("photo_frame", frame.image)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                } else { // scan QR code
                    startActivityForResult(
                        Intent(context, QRCodeScannerActivity::class.java).apply {
                            putExtra("photo_frame", frame)
                        },
                        REQUEST_SCAN_QR_CODE_PHOTO_FRAME
                    )
                }
            }
        }
        rvFrames.setupGrid(this, framesAdapter!!, 2)
    }

    /**
     * A cancelled scan, or a result without the expected extra, leaves this screen open. Otherwise
     * the result is finished with component2 of the returned item, sent under the same key as the
     * direct-selection path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SCAN_QR_CODE_STICKER -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("sticker")) {
                    val scannedSticker = data.getSerializableExtra("sticker") as StickerOrFrame
                    val image = scannedSticker.component2()
                    val result = Intent()
                    result.putExtra("sticker", image)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }

            REQUEST_SCAN_QR_CODE_PHOTO_FRAME -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("photo_frame")) {
                    val scannedFrame = data.getSerializableExtra("photo_frame") as StickerOrFrame
                    val image = scannedFrame.component2()
                    val result = Intent()
                    result.putExtra("photo_frame", image)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * These codes let onActivityResult tell a sticker scan from a frame scan; any other code goes
     * to the superclass.
     */
    companion object {
        const val REQUEST_SCAN_QR_CODE_STICKER = 3003
        const val REQUEST_SCAN_QR_CODE_PHOTO_FRAME = 3004
    }

    /**
     * Both stay null until their first API response; setupStickerList and setupPhotoFrameList
     * assign them.
     */
    var stickersAdapter: StickerOrFrameAdapter? = null
    var framesAdapter: StickerOrFrameAdapter? = null
}
