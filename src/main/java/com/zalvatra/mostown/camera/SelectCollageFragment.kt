/*
 * Lets the user pick one of six collage layouts, asks a multi-select image picker for exactly as
 * many images as that layout takes, and opens CollageActivity with the layout resource and the
 * chosen image URIs. The tapped tile's view id is stored on click and read back when the picker
 * delivers its result. Glide draws the picker's thumbnails.
 */
package com.zalvatra.mostown.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.asksira.bsimagepicker.BSImagePicker
import com.bumptech.glide.Glide
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseTabFragment

class SelectCollageFragment : BaseTabFragment(), View.OnClickListener,
    BSImagePicker.OnMultiImageSelectedListener,
    BSImagePicker.ImageLoaderDelegate {

    private lateinit var collage1: ImageView
    private lateinit var collage2: ImageView
    private lateinit var collage3: ImageView
    private lateinit var collage4: ImageView
    private lateinit var collage5: ImageView
    private lateinit var collage6: ImageView
    /**
     * View id of the last tapped tile, or 0 when none; a picker result is acted on only when this
     * matches one of the six tile ids.
     */
    private var selectingCollageId = 0

    override fun backgroundDrawable(): Int = R.drawable.bg

    override fun toolBarTitleRes(): Int = R.string.camera_collage
    override fun hasToolbarShadow(): Boolean = false

    override fun bindViews(rootView: View) {
        collage1 = rootView.findViewById(R.id.iv_collage_1)
        collage2 = rootView.findViewById(R.id.iv_collage_2)
        collage3 = rootView.findViewById(R.id.iv_collage_3)
        collage4 = rootView.findViewById(R.id.iv_collage_4)
        collage5 = rootView.findViewById(R.id.iv_collage_5)
        collage6 = rootView.findViewById(R.id.iv_collage_6)
    }

    override val layoutRes: Int = R.layout.fragment_select_collage

    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
        // This is reset whenever the view is created, so a result that arrives without a fresh
        // click launches nothing.
        selectingCollageId = 0

        collage1.setOnClickListener(this)
        collage2.setOnClickListener(this)
        collage3.setOnClickListener(this)
        collage4.setOnClickListener(this)
        collage5.setOnClickListener(this)
        collage6.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        selectingCollageId = v.id
        // The minimum and maximum are both set to this count, so the picker demands exactly that
        // many; for example, tile 3 needs four images. The value 3 applies only to some other view
        // id.
        val maxSelectionCount = when (v.id) {
            R.id.iv_collage_1 -> 2
            R.id.iv_collage_2 -> 2
            R.id.iv_collage_3 -> 4
            R.id.iv_collage_4 -> 4
            R.id.iv_collage_5 -> 5
            R.id.iv_collage_6 -> 5
            else -> 3
        }
        // context!! throws if the fragment is detached; the provider authority is the package name
        // followed by .fileprovider.
        BSImagePicker.Builder("${context!!.packageName}.fileprovider")
            .isMultiSelect()
            .setMinimumMultiSelectCount(maxSelectionCount)// Min count
            .setMaximumMultiSelectCount(maxSelectionCount) // Max count
            .setMultiSelectTextColor(R.color.textDark)        // Set color of the "1/3 image" TextView
            .setOverSelectTextColor(R.color.textDark)        // Set color of the "1/3 image" TextView when above maximum
            .build()                                        // Build BSImagePicker object
            .show(childFragmentManager, "imagepicker")
    }

    /**
     * A null list becomes an empty one, and the activity is still launched with it.
     */
    override fun onMultiImageSelected(uriList: MutableList<Uri>?, tag: String?) {
        val imgUriList = arrayListOf<String>()
        uriList?.forEach {
            imgUriList.add(it.toString())
        }

        when (selectingCollageId) {
            R.id.iv_collage_1 -> launchCollageActivity(R.layout.layout_collage_1, imgUriList)
            R.id.iv_collage_2 -> launchCollageActivity(R.layout.layout_collage_2, imgUriList)
            R.id.iv_collage_3 -> launchCollageActivity(R.layout.layout_collage_3, imgUriList)
            R.id.iv_collage_4 -> launchCollageActivity(R.layout.layout_collage_4, imgUriList)
            R.id.iv_collage_5 -> launchCollageActivity(R.layout.layout_collage_5, imgUriList)
            R.id.iv_collage_6 -> launchCollageActivity(R.layout.layout_collage_6, imgUriList)
        }
    }

    /**
     * CollageActivity must read these same extra keys, collageResId and selectedImages.
     */
    private fun launchCollageActivity(collageResId: Int, uriList: ArrayList<String>) {
        val intent = Intent(context, CollageActivity::class.java)
        intent.putExtra("collageResId", collageResId)
        intent.putStringArrayListExtra("selectedImages", uriList)
        startActivity(intent)
    }

    /**
     * Loading is skipped when the fragment is detached or the picker gives no target view.
     */
    override fun loadImage(imageUri: Uri?, ivImage: ImageView?) {
        val activity = activity
        if (activity != null && ivImage != null) {
            Glide.with(activity).load(imageUri).into(ivImage)
        }
    }
}
