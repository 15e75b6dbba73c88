package com.torvedor.enterprise.android.hcoinsapp.host

import android.graphics.Color
import android.graphics.PointF
import android.util.SparseArray
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.Contour
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.google.android.gms.vision.face.Landmark
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google Play services' face detection module, which a device supplies and the host lacks,
 * stood in for (robolectric.properties installs it): the detector is ready, and it finds the
 * one face of a frame as the box around its skin-toned pixels.
 */
@Implements(FaceDetector::class)
class FaceDetectorStandIn {

    /**
     * This always reports ready, so callers take the ready path.
     */
    @Implementation
    fun isOperational() = true

    @Implementation
    fun detect(frame: Frame): SparseArray<Face> {
        val faces = SparseArray<Face>()
        // A frame without a bitmap finds no face.
        val bitmap = frame.bitmap ?: return faces
        var left = Int.MAX_VALUE; var top = Int.MAX_VALUE; var right = -1; var bottom = -1
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val pixel = bitmap.getPixel(x, y)
            val (r, g, b) = Triple(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            // For example, (200,150,120) passes: red is bright, red beats green by more than 20,
            // green beats blue by more than 10. Grey (200,200,200) fails.
            if (r > 150 && r > g + 20 && g > b + 10 && b > 60) {
                left = minOf(left, x); top = minOf(top, y); right = maxOf(right, x); bottom = maxOf(bottom, y)
            }
        }
        // With no match, right - left is -1 - Int.MAX_VALUE, which is Int.MIN_VALUE and below 8,
        // so no face is returned. A match narrower or shorter than 8 px gives none as well.
        if (right - left < 8 || bottom - top < 8) return faces
        // The box is set by the outermost matching pixels under id 0. The three angles are 0,
        // there are no landmarks or contours, and the probabilities are uncomputed.
        faces.put(0, Face(0, PointF(left.toFloat(), top.toFloat()), (right - left).toFloat(), (bottom - top).toFloat(),
            0f, 0f, 0f, arrayOf<Landmark>(), arrayOf<Contour>(),
            Face.UNCOMPUTED_PROBABILITY, Face.UNCOMPUTED_PROBABILITY, Face.UNCOMPUTED_PROBABILITY, 1f))
        return faces
    }

    @Implementation
    fun release() {
    }
}
