/*
 * Draws a sticker bitmap over each detected face on top of a camera view. setFacePositions stores
 * the faces and a rotation folded into 0..360, then invalidates. onDraw turns each face's
 * fractions into a square pixel rectangle for that rotation, enlarges and shifts it, and draws the
 * matching pre-rotated sticker tilted by the face's rotationZ. setSticker must run before anything
 * is drawn, because it builds all four sticker orientations from one bitmap. setAspectRatio
 * controls onMeasure.
 */
package com.zalvatra.mostown.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class StickersView : View {
    /**
     * setSticker fills all four orientations together. onDraw uses stickerRotation0 at rotation 0,
     * stickerRotation90 at 270, stickerRotation180 at 180 and stickerRotation270 for any other
     * value.
     */
    var stickerRotation0: Bitmap? = null
    var stickerRotation90: Bitmap? = null
    var stickerRotation180: Bitmap? = null
    var stickerRotation270: Bitmap? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var facePositions: List<FaceDimension>? = null
    private var rotation: Int = 0
    /**
     * Reused for every face in each draw pass, so its values only hold within one loop iteration.
     */
    private val bitmapRect = Rect()
    /**
     * Width divided by height; zero or less leaves sizing to the default View measuring.
     */
    private var aspectRatio: Float = 0f

    /**
     * While true, setFacePositions drops every update, so the last accepted faces stay drawn.
     */
    var isFrozen = false
    /**
     * Counts consecutive empty face lists that were skipped; any accepted update resets it to
     * zero.
     */
    var notDetectedCount = 0

    companion object {
        private const val SCALE = 2.5f

        // Downward offset for stickers, so they apply on the jawline
        private const val DOWNWARD_OFFSET_SCALE = -0.01f

        /**
         * Three empty lists in a row are skipped; the fourth one is accepted and clears the drawn
         * faces.
         */
        const val NOT_DETECTED_THRESHOLD = 3
    }

    constructor(context: Context) : super(context)

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn before the first accepted setFacePositions call.
        val faces = facePositions ?: return

        if (faces.isEmpty()) return

        with(paint) {
            this.color = ContextCompat.getColor(
                context,
                android.R.color.holo_orange_light
            )
            style = Paint.Style.STROKE
            strokeWidth = 4f
        }

        // Nothing to draw until a sticker has been set
        if (stickerRotation90 == null) return

        faces.forEach { face ->
            val (top, left, width, height, rotationZ) = face

            // Saves the canvas so each face's rotation is undone by the restore below and does not
            // add up across faces.
            canvas.save()

            when (rotation) {
                0 -> {
                    // Face height scales the view width and face width scales the view height, and
                    // x is mirrored. On a 1000x2000 view with top 0.2, left 0.3, width 0.25 and
                    // height 0.4, this gives faceWidth 400, faceHeight 500, newLeft 300 and newTop
                    // 400.
                    val faceWidth = height * this.width
                    val faceHeight = width * this.height
                    val newLeft = this.width - left * this.width - faceWidth

                    // When the face is wider than tall, the top is raised by half the difference,
                    // so the square built from the larger side stays centred vertically.
                    val newTop = if (faceWidth > faceHeight) {
                        val diff = faceWidth - faceHeight
                        top * this.height - diff / 2
                    } else {
                        top * this.height
                    }

                    bitmapRect.left = newLeft.toInt()
                    bitmapRect.top = newTop.toInt()
                    // The rectangle is a square with the larger side. In the example it is 300,400
                    // to 800,900.
                    bitmapRect.right = bitmapRect.left + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()
                    bitmapRect.bottom = bitmapRect.top + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()

                    // Order matters: enlarge first, then shift by 1% of the enlarged side, then
                    // rotate the canvas about the final centre.
                    scaleBitmapRect(bitmapRect)
                    pullTowardsGravity(bitmapRect, rotation)
                    canvas.rotate(-rotationZ, bitmapRect.exactCenterX(), bitmapRect.exactCenterY())
                    this.stickerRotation0!!.let {
                        canvas.drawBitmap(it, null, bitmapRect, null)
                    }
                }
                270 -> {
                    // At 270 nothing is mirrored: the face's top fraction sets x and its left
                    // fraction sets y.
                    val faceWidth = width * this.width
                    val faceHeight = height * this.height

                    // When the face is taller than wide, x moves left by half the difference,
                    // centring the square horizontally.
                    val newLeft = if (faceHeight > faceWidth) {
                        val diff = faceHeight - faceWidth
                        top * this.width - diff / 2
                    } else {
                        top * this.width
                    }

                    val newTop = left * this.height

                    bitmapRect.left = newLeft.toInt()
                    bitmapRect.top = newTop.toInt()
                    bitmapRect.right = bitmapRect.left + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()
                    bitmapRect.bottom = bitmapRect.top + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()

                    scaleBitmapRect(bitmapRect)
                    pullTowardsGravity(bitmapRect, rotation)
                    canvas.rotate(-rotationZ, bitmapRect.exactCenterX(), bitmapRect.exactCenterY())
                    this.stickerRotation90!!.let {
                        canvas.drawBitmap(it, null, bitmapRect, null)
                    }
                }
                180 -> {
                    val faceWidth = height * this.width
                    val faceHeight = width * this.height
                    // At 180 x is unmirrored and y is mirrored from the bottom edge.
                    val newLeft = left * this.width

                    val newTop = if (faceWidth > faceHeight) {
                        val diff = faceWidth - faceHeight
                        this.height - top * this.height - faceHeight - diff / 2
                    } else {
                        this.height - top * this.height - faceHeight
                    }

                    bitmapRect.left = newLeft.toInt()
                    bitmapRect.top = newTop.toInt()
                    bitmapRect.right = bitmapRect.left + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()
                    bitmapRect.bottom = bitmapRect.top + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()

                    scaleBitmapRect(bitmapRect)
                    pullTowardsGravity(bitmapRect, rotation)
                    canvas.rotate(-rotationZ, bitmapRect.exactCenterX(), bitmapRect.exactCenterY())
                    this.stickerRotation180!!.let {
                        canvas.drawBitmap(it, null, bitmapRect, null)
                    }
                }
                else -> {
                    // Rotations other than 0, 180 and 270 mirror both axes.
                    val faceWidth = width * this.width
                    val faceHeight = height * this.height
                    val newLeft = if (faceHeight > faceWidth) {
                        val diff = faceHeight - faceWidth
                        this.width - top * this.width - faceWidth - diff / 2
                    } else {
                        this.width - top * this.width - faceWidth
                    }
                    val newTop = this.height - left * this.height - faceHeight

                    bitmapRect.left = newLeft.toInt()
                    bitmapRect.top = newTop.toInt()
                    bitmapRect.right = bitmapRect.left + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()
                    bitmapRect.bottom = bitmapRect.top + if (faceHeight > faceWidth) faceHeight.toInt() else faceWidth.toInt()

                    scaleBitmapRect(bitmapRect)
                    pullTowardsGravity(bitmapRect, rotation)
                    canvas.rotate(-rotationZ, bitmapRect.exactCenterX(), bitmapRect.exactCenterY())
                    this.stickerRotation270!!.let {
                        canvas.drawBitmap(it, null, bitmapRect, null)
                    }
                }
            }
            canvas.restore()

            paint.reset()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Height comes from the width spec alone. For example, a width of 1080 with
            // aspectRatio 0.75 gives a height of 1440, and both are forced EXACTLY.
            val height = MeasureSpec.getSize(widthMeasureSpec).div(aspectRatio).roundToInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    width,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    height,
                    MeasureSpec.EXACTLY
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setFacePositions(facePositions: List<FaceDimension>, rotation: Int) {
        // Ignore updates while frozen
        if (isFrozen) return
        // Avoid blink right when the face is not being detected
        if (facePositions.isEmpty() && notDetectedCount < NOT_DETECTED_THRESHOLD) {
            // The first three empty lists in a row only increment the counter and keep the
            // previous faces visible.
            notDetectedCount++
            return
        }

        notDetectedCount = 0

        this.facePositions = facePositions

        // Our overlays are only rotated in steps of 90 degree, so this is easier
        var normalizedRotation = rotation
        // The value ends in 0..360. An exact 360 stays 360 and falls to onDraw's else branch, as
        // any value that is not 0, 180 or 270 does.
        while (normalizedRotation > 360) {
            normalizedRotation -= 360
        }

        while (normalizedRotation < 0) {
            normalizedRotation += 360
        }

        this.rotation = normalizedRotation

        invalidate()
    }

    fun setSticker(bitmap: Bitmap) {
        // The given bitmap is taken as the 90 orientation. The others are derived from it: +90°
        // for rotation 0, −90° for 180 and 180° for 270.
        this.stickerRotation90 = bitmap

        val matrix = Matrix()
        matrix.postRotate(90f)
        // Passing true enables bilinear filtering while rotating.
        this.stickerRotation0 =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

        val matrix2 = Matrix()
        matrix2.postRotate(-90f)
        this.stickerRotation180 =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix2, true)

        val matrix3 = Matrix()
        matrix3.postRotate(180f)
        this.stickerRotation270 =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix3, true)

        invalidate()
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio

        // Trigger remeasure the view
        requestLayout()
    }

    private fun scaleBitmapRect(bitmapRect: Rect) {
        // Each edge moves out by 0.75 of the larger side, so the square grows to 2.5 times its
        // size. A 500 side becomes 1250, with -75,25 to 1175,1275 in the example.
        val scale =
            if (bitmapRect.width() > bitmapRect.height()) bitmapRect.width() else bitmapRect.height()
        val newHorizontal = (scale * 0.75f).roundToInt()
        bitmapRect.left -= newHorizontal
        bitmapRect.right += newHorizontal

        val newVertical = (scale * 0.75f).roundToInt()
        bitmapRect.top -= newVertical
        bitmapRect.bottom += newVertical
    }

    private fun pullTowardsGravity(bitmapRect: Rect, rotation: Int) {
        // A negative 1% of the larger side. For a 1250 side this is -12.5, which roundToInt makes
        // -12.
        val roundVertical =
            if (bitmapRect.width() > bitmapRect.height()) DOWNWARD_OFFSET_SCALE * bitmapRect.width() else DOWNWARD_OFFSET_SCALE * bitmapRect.height()

        // Pull stickers down towards the jawline
        when(rotation) {
            0 -> {
                // Subtracting the negative offset moves the rectangle 12 px right in the example;
                // each rotation moves it along a different screen axis.
                bitmapRect.left -= roundVertical.roundToInt()
                bitmapRect.right -= roundVertical.roundToInt()
            }
            180 -> {
                bitmapRect.left += roundVertical.roundToInt()
                bitmapRect.right += roundVertical.roundToInt()
            }
            270 -> {
                bitmapRect.top += roundVertical.roundToInt()
                bitmapRect.bottom += roundVertical.roundToInt()
            }
            else -> {
                bitmapRect.top -= roundVertical.roundToInt()
                bitmapRect.bottom -= roundVertical.roundToInt()
            }
        }
    }
}
