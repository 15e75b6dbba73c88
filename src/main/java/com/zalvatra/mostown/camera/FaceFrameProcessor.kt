/*
 * Turns camera preview frames into face boxes for a listener. Init builds the NV21 converter and a
 * face detector on an IO thread, and onFrame does nothing until that work reports back on the main
 * thread. Each accepted frame is converted, mirrored for the front camera, scaled so its longer
 * side is 480, rotated upright and run through the detector. Faces are reported as fractions of
 * that bitmap. A busy flag drops frames while one is being handled, and releaseDetector shuts both
 * flags before freeing the detector.
 */
package com.zalvatra.mostown.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.FaceDetector
import com.zalvatra.cameraviewplus.cameraview.CameraViewImpl
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.logDebug
import com.zalvatra.mostown.extensions.toAlertDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Only FACING_FRONT changes the processing: it mirrors the frame before detection.
 */
const val FACING_BACK = 1
const val FACING_FRONT = -1

class FaceFrameProcessor(
    context: Context,
    private val onFacePositionListener: (aspectRatio: Float, faces: List<FaceDimension>, rotation: Int) -> Unit = { _, _, _ -> }
) : CameraViewImpl.OnFrameListener {

    var facing = FACING_BACK
    private val FRAME_WIDTH = 480

    lateinit var detector: FaceDetector
    private var hasDetectorSetup = false
    // True while a frame is being handled; frames that arrive meanwhile are dropped, not queued.
    private var isProcessing = false

    lateinit var nv21ToBitmap: NV21ToBitmap
    lateinit var detectorSetupStream: Disposable

    init {
        detectorSetupStream =
            Observable.fromCallable {
                nv21ToBitmap = NV21ToBitmap(context)
                detector = FaceDetector.Builder(context)
                    .setTrackingEnabled(false)
                    .setLandmarkType(FaceDetector.NO_LANDMARKS)
                    .build()

                return@fromCallable detector.isOperational
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { available ->
                    if (!available) {
                        context.getString(R.string.camera_sticker_face_detection_not_ready)
                            .toAlertDialog(context)
                            .show()
                    }

                    // This is set whether or not the detector is operational, so after the alert,
                    // frames still reach detect.
                    hasDetectorSetup = true
                    detectorSetupStream.dispose()
                }
    }

    override fun onFrame(data: ByteArray, incomingWidth: Int, incomingHeight: Int, rotation: Int) {
        if (hasDetectorSetup && !isProcessing) {
            isProcessing = true
            try {
                val originalBitmap =
                    nv21ToBitmap.nv21ToBitmap(data, incomingWidth, incomingHeight)

                val matrix = Matrix()

                // Scale image to fit a 480 box while keeping the ratio
                val scale = if (incomingWidth >= incomingHeight) {
                    // For a 640x480 frame the scale is 480/640 = 0.75, giving 480x360; a 480x640
                    // frame gives 360x480.
                    FRAME_WIDTH.toFloat() / incomingWidth.toFloat()
                } else {
                    FRAME_WIDTH.toFloat() / incomingHeight.toFloat()
                }
                // Mirroring comes before scaling and rotation; createBitmap moves the transformed
                // bounds back to the origin, so the negative coordinates this produces do no harm.
                if (facing == FACING_FRONT) matrix.preScale(-1f, 1f)
                matrix.postScale(scale, scale)
                // Rotating by the negative of the reported rotation turns the image upright; at 90
                // degrees a 480x360 bitmap becomes 360x480, so the size is read only after this
                // step.
                matrix.postRotate(-rotation.toFloat())

                val frameBitmap = Bitmap.createBitmap(
                    originalBitmap, 0, 0,
                    originalBitmap.width, originalBitmap.height,
                    matrix, true
                )

                // This variable contains the new width and height of the frameBitmap after above transformation
                val transformedFrameWidthPixel: Int = frameBitmap.width
                val transformedFrameHeightPixel: Int = frameBitmap.height

                // Detect faces
                val frame = Frame.Builder().setBitmap(frameBitmap).build()
                // The result is keyed by face id, so it is walked by index with valueAt.
                val faces = detector.detect(frame)
                val faceDimensionList = mutableListOf<FaceDimension>()

                for (i in 0 until faces.size()) {
                    val face = faces.valueAt(i)

                    val frameWidth =
                        transformedFrameWidthPixel.toFloat()
                    val frameHeight =
                        transformedFrameHeightPixel.toFloat()

                    // Each value is divided by the processed bitmap's size, so a face at x = 90 in
                    // a 360-wide bitmap gives 0.25, whatever the camera resolution.
                    faceDimensionList.add(
                        FaceDimension(
                            face.position.x / frameWidth,
                            face.position.y / frameHeight,

                            face.width / frameWidth,
                            face.height / frameHeight,

                            face.eulerZ
                        )
                    )
                }

                // This is always the short side over the long side, so 360x480 and 480x360 both
                // give 0.75; the listener gets the rotation to tell the orientations apart.
                val aspectRatio =
                    if (transformedFrameWidthPixel <= transformedFrameHeightPixel) {
                        transformedFrameWidthPixel.toFloat()
                            .div(transformedFrameHeightPixel.toFloat())
                    } else {
                        transformedFrameHeightPixel.toFloat()
                            .div(transformedFrameWidthPixel.toFloat())
                    }

                onFacePositionListener(
                    aspectRatio,
                    faceDimensionList,
                    rotation
                )
                isProcessing = false
            } catch (e: Exception) {
                // A failing frame is logged and skipped without calling the listener, and the busy
                // flag is cleared so the next frame is processed.
                e.logDebug()
                isProcessing = false
            }
        }
    }

    // No code here sets the setup flag again, and the setup stream is disposed, so onFrame stays
    // idle after this call.
    fun releaseDetector() {
        // Clearing the setup flag stops onFrame from using the detector after it is released; a
        // frame in progress clears only the busy flag. A setup still running is cancelled, and a
        // detector not built yet has nothing to release.
        isProcessing = true
        hasDetectorSetup = false
        detectorSetupStream.dispose()
        if (::detector.isInitialized) detector.release()
    }
}
