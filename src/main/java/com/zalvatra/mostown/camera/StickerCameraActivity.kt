/*
 * Shows a camera preview with a sticker overlay that follows detected faces and an optional photo
 * frame, and turns a capture into a saved photo that is then offered for sharing. The frame
 * processor's callback feeds aspect ratio, face positions and rotation into StickersView on the UI
 * thread. A shutter press disables the shutter and takes a picture, and the focus-locked listener
 * freezes the stickers and plays a flash. The picture-taken listener then runs startSavingPhoto,
 * which composites the overlays, rotates, saves to DCIM and opens the share screen off the main
 * thread. onStart re-arms the shutter, camera, listeners and unfrozen stickers after each return
 * to the screen, and the save error path does the same.
 */
package com.zalvatra.mostown.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zalvatra.cameraviewplus.cameraview.CameraView
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseActivity
import com.zalvatra.mostown.dialog.ProgressDialogSingleton
import com.zalvatra.mostown.extensions.toAlertDialog
import com.zalvatra.mostown.extensions.toFileUsingAppNameAndDateTime
import com.zalvatra.mostown.libraries.DisposableObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class StickerCameraActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_sticker_camera
    /**
     * Set after the first frame callback and never reset, so the sticker view's aspect ratio is
     * taken from the first reported frame only.
     */
    private var configuredStickerViewRatio = false

    private lateinit var rlRoot: RelativeLayout
    private lateinit var cameraView: CameraView
    private lateinit var ivClose: ImageView
    private lateinit var ivSelect: ImageView
    private lateinit var ivShutter: ImageView
    private lateinit var ivTurn: ImageView
    private lateinit var stickersView: StickersView

    private var ivStickerReminder: View? = null
    private var tvStickerReminder: TextView? = null

    /**
     * Created once in onCreate and reused across every start and stop. It is attached as the frame
     * listener in onStart and its detector is released in onDestroy.
     */
    private lateinit var frameProcessor: FaceFrameProcessor
    private lateinit var ivPhotoFrame: ImageView
    private lateinit var shutterEffect: View

    override fun onCreate(savedInstanceState: Bundle?) {
        isNoStatusBar = true
        super.onCreate(savedInstanceState)
        rlRoot = findViewById(R.id.rl_sticker_camera_root)
        cameraView = findViewById(R.id.camera_view)
        ivClose = findViewById(R.id.iv_close)
        ivSelect = findViewById(R.id.iv_stickerlist)
        ivShutter = findViewById(R.id.iv_shutter)
        ivTurn = findViewById(R.id.iv_switch_camera)
        stickersView = findViewById(R.id.stickers_view)
        ivPhotoFrame = findViewById(R.id.iv_photo_frame)
        shutterEffect = findViewById(R.id.v_shutter_effect)

        // Back button
        ivClose.setOnClickListener {
            finish()
        }

        // Sticker/ photo frame select button
        ivSelect.setOnClickListener {
            val intent = Intent(context, SelectStickerOrFrameActivity::class.java)
            startActivityForResult(intent, SELECT_STICKER_FRAME_REQUEST_CODE)
        }
        // Shutter button
        ivShutter.setOnClickListener {
            // The shutter stays disabled until onStart runs again or the save fails, so one press
            // gives only one capture.
            ivShutter.isEnabled = false
            cameraView.takePicture()
        }

        // Initialise FaceDetector
        frameProcessor = FaceFrameProcessor(this) { aspectRatio, facePositions, rotation ->
            runOnUiThread {
                // This block changes views, so it is posted with runOnUiThread instead of running
                // on the thread that delivers the callback.
                if (!configuredStickerViewRatio) {
                    stickersView.setAspectRatio(aspectRatio)
                    configuredStickerViewRatio = true
                }
                // Facing is copied from the camera view on every frame, so after switchCamera the
                // processor sees the new side from the next frame on without a separate hook.
                if (cameraView.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    frameProcessor.facing = FACING_FRONT
                } else {
                    frameProcessor.facing = FACING_BACK
                }
                stickersView.setFacePositions(facePositions, rotation)
            }
        }

        ivTurn.setOnClickListener {
            cameraView.switchCamera()
        }
    }

    /**
     * Each return to the screen, including after the share screen or an error, re-enables the
     * shutter, restarts the preview, re-registers the listeners and unfreezes the stickers.
     */
    override fun onStart() {
        super.onStart()
        ivShutter.isEnabled = true
        cameraView.start()
        // Receives the captured bitmap and the rotation needed to upright it, both passed on
        // unchanged to the save pipeline.
        cameraView.setOnPictureTakenListener { bitmap, rotationDegrees ->
            startSavingPhoto(bitmap, rotationDegrees)
        }
        cameraView.setOnFocusLockedListener {

            // Freezing keeps the stickers where they were at capture, because
            // overlayStickerOnBitmap later draws the view as it stands into the photo.
            stickersView.isFrozen = true
            /**
             *  Show a flash-animation to indicate that shutter has clicked.
             *  1. Set the visibility to VISIBLE.
             *  2. Start the animation.
             *  3. Change visibility to INVISIBLE.
             *  4. Set alpha to 0.8 for next time flash animation.
             *  5. Show the progress dialog.
             *  6. Set setListener to null.
             */
            shutterEffect.visibility = View.VISIBLE
            shutterEffect.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        shutterEffect.visibility = View.INVISIBLE
                        shutterEffect.alpha = 0.8f
                        ProgressDialogSingleton.show(this@StickerCameraActivity)
                        shutterEffect.animate().setListener(null)
                    }
                })
                .start()
        }
        // Frames go to the face processor only while the camera runs between onStart and onStop.
        cameraView.setOnFrameListener(frameProcessor)
        stickersView.isFrozen = false
    }

    override fun onStop() {
        super.onStop()
        // Paired with start in onStart, so the camera is not held while the screen is hidden.
        cameraView.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        frameProcessor.releaseDetector()
    }

    /**
     * The sticker and the photo frame are read as two independent extras, so a result may set
     * either, both or neither. Null or empty strings leave the current overlay untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SELECT_STICKER_FRAME_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.run {
                        getStringExtra("sticker")?.run {
                            if (isNotEmpty()) {
                                // Inside run the string is the receiver, so load(this) loads the
                                // extra's value as a bitmap. The load is asynchronous, hence the
                                // hasDestroyed check before touching views.
                                Glide.with(this@StickerCameraActivity)
                                    .asBitmap()
                                    .load(this)
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                             transition: Transition<in Bitmap>?
                                        ) {
                                            if (hasDestroyed) {
                                                return
                                            }
                                            stickersView.setSticker(resource)
                                        }
                                    })
                            }
                        }
                        getStringExtra("photo_frame")?.run {
                            if (isNotEmpty()) {
                                Glide.with(this@StickerCameraActivity)
                                    .asBitmap()
                                    .load(this)
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                             transition: Transition<in Bitmap>?
                                        ) {
                                            if (hasDestroyed) {
                                                return
                                            }
                                            ivPhotoFrame.setImageBitmap(resource)
                                        }
                                    })
                            }
                        }
                    }
                }
            }
            // Only a confirmed share closes the camera. Any other result returns here, and onStart
            // restores a live preview.
            SHARE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The preview is stopped first so no new frames or captures arrive while saving. The steps run
     * on the io scheduler in order: sticker, frame, rotation, file. The overlays go on before
     * rotation because their transform maps them into the raw capture's orientation. For example,
     * rotationDegrees 90 then turns the whole composite by -90 degrees.
     */
    private fun startSavingPhoto(bitmap: Bitmap, rotationDegrees: Int) {

        cameraView.stop()
        Observable.fromCallable {
            /**
             *  Add the sticker to the bitmap.
             */
            overlayStickerOnBitmap(bitmap)
        }
            .map {
                /**
                 *  Add the photo frame to the bitmap.
                 */
                overlayPhotoFrameOnBitmap(it)
            }
            .map {
                /**
                 *  Rotate the bitmap to match the camera.
                 */
                val matrix = Matrix()
                matrix.postRotate(-rotationDegrees.toFloat())
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
            }
            .map {
                /**
                 *  Convert the bitmap to file and save to the folder.
                 */
                it.toFileUsingAppNameAndDateTime(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<String>(this@StickerCameraActivity) {
                // The emitted string is the saved file's path. It is scanned into the gallery and
                // handed to the share screen as "sticker_photo".
                override fun onNext(t: String) {
                    notifyGallery(t)
                    val intent = Intent(context, SharePhotoActivity::class.java)
                    intent.putExtra("sticker_photo", t)
                    startActivityForResult(intent, SHARE_REQUEST_CODE)
                }

                // Undoes the capture state so the user can retry: preview restarted, shutter
                // re-enabled and stickers unfrozen, matching what onStart sets.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    val errorMsg = getString(R.string.camera_sticker_save_error)
                    showDialogOnlyWhenResumed(errorMsg.toAlertDialog(this@StickerCameraActivity))
                    cameraView.start()
                    ivShutter.isEnabled = true
                    stickersView.isFrozen = false
                }
            })

    }

    /**
     * Asks the media scanner to index the new file so it shows up in the gallery.
     */
    private fun notifyGallery(filePath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(File(filePath))
        mediaScanIntent.data = contentUri
        this.sendBroadcast(mediaScanIntent)
    }

    /**
     * Draws the sticker view into a bitmap of the view's size, maps it onto the photo's pixels and
     * paints it at the origin of inputBitmap itself. The input must therefore be mutable for the
     * Canvas, and the same instance is returned.
     */
    private fun overlayStickerOnBitmap(inputBitmap: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(stickersView.width, stickersView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        stickersView.draw(canvas)

        val matrix = Matrix().apply {
            // The overlay is drawn in view coordinates and the photo is in sensor orientation, so
            // the overlay is turned by the camera's default orientation before it is drawn. After
            // a 90° turn its width and height swap, so the scale that follows maps the overlay's
            // height onto the input's width and its width onto the input's height.
            postRotate(-cameraView.defaultOrientation.toFloat())
            // For example, with a 1080x1440 view, a defaultOrientation of 90 and a 4000x3000
            // photo, the turned overlay is 1440x1080. The scale is 4000/1440 ≈ 2.78 by 3000/1080 ≈
            // 2.78, so it covers the photo exactly.
            postScale(
                inputBitmap.width.toFloat() / bitmap.height,
                inputBitmap.height.toFloat() / bitmap.width
            )
        }
        val transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val rotatedCanvas = Canvas(inputBitmap)
        rotatedCanvas.drawBitmap(transformed, 0f, 0f, null)
        // The transformed copy has already been painted into inputBitmap, so its memory is
        // released at once, on the io thread.
        transformed.recycle()
        return inputBitmap
    }

    private fun overlayPhotoFrameOnBitmap(inputBitmap: Bitmap): Bitmap {
        // With no frame chosen, the photo passes through unchanged.
        if (ivPhotoFrame.drawable == null) {
            return inputBitmap
        }
        // Uses the same rotate-and-scale as the sticker, from the frame view's own size. It runs
        // after the sticker step, so the frame is painted on top of the stickers.
        val bitmap = Bitmap.createBitmap(ivPhotoFrame.width, ivPhotoFrame.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        ivPhotoFrame.draw(canvas)
        val matrix = Matrix().apply {
            postRotate(-cameraView.defaultOrientation.toFloat())
            postScale(
                inputBitmap.width.toFloat() / bitmap.height,
                inputBitmap.height.toFloat() / bitmap.width
            )
        }
        val transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val rotatedCanvas = Canvas(inputBitmap)
        rotatedCanvas.drawBitmap(transformed, 0f, 0f, null)
        transformed.recycle()
        return inputBitmap
    }

    companion object {
        /**
         * These codes tell the two child screens apart in onActivityResult. Any other code goes to
         * the superclass.
         */
        private const val SELECT_STICKER_FRAME_REQUEST_CODE = 3001
        private const val SHARE_REQUEST_CODE = 3002
    }
}
