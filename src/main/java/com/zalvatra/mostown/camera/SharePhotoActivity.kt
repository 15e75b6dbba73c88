/*
 * Shows a photo whose local file path arrives in the "sticker_photo" intent extra, and lets the
 * user share it. onCreate reads the path once into stickerPhotoUri. Glide displays it, and the
 * share button turns the same path into a content URI for an ACTION_SEND chooser. The toolbar
 * close button and the back button both just finish the activity.
 */
package com.zalvatra.mostown.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseToolbarActivity
import com.zalvatra.mostown.widget.MostRoundButton
import java.io.File

class SharePhotoActivity : BaseToolbarActivity() {

    private lateinit var ivPhotoToShare: ImageView
    private lateinit var ivShare: MostRoundButton
    private lateinit var ivBack: MostRoundButton

    private var stickerPhotoUri: String? = null

    override fun getContentRes(): Int = R.layout.activity_share_photo

    override fun rightButtonRes(): Int = R.drawable.browser_close

    override fun leftButtonRes() = 0

    override fun leftButtonClick() {
        finish()
    }

    override fun rightButtonClick() {
        finish()
    }

    override fun getToolbarCenterView(context: Context, root: ViewGroup) = null

    override fun toolbarTitle(): String? = getString(R.string.camera_sticker_and_frame)

    override fun hasToolbarShadow() = false

    override fun backgroundDrawable() = R.drawable.bg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ivPhotoToShare = findViewById(R.id.iv_photo_to_share)
        ivShare = findViewById(R.id.iv_share)
        ivBack = findViewById(R.id.iv_back)

        // The extra is held as a path string, not a URI: Glide loads it directly and the share
        // handler wraps it in a File. If the extra is missing it stays null, and tapping share
        // does nothing.
        stickerPhotoUri = intent.getStringExtra("sticker_photo")

        Glide.with(this)
            .load(stickerPhotoUri)
            .into(ivPhotoToShare)

        ivBack.setOnClickListener {
            finish()
        }

        ivShare.setOnClickListener {
            // Share the local photo file through the app's FileProvider
            stickerPhotoUri?.let { path ->
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/jpeg"

                val photoFile = File(path)
                // The authority is the app's package name plus ".fileprovider". getUriForFile
                // throws IllegalArgumentException when the file lies outside the paths the
                // provider is configured to expose.
                val contentUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile)
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.camera_sticker_share_intent_chooser)))
            }
        }
    }
}
