/*
 * Stand-in for PhotoView's attacher (com.github.chrisbanes.photoview, not served by any
 * registry): handles pinch and drag on a PhotoView, after the additional touch listener.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private AdditionalOnTouchListener additionalOnTouchListener;
    private float lastX;
    private float lastY;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                suppMatrix.getValues(values);
                float factor = detector.getScaleFactor();
                float scale = values[Matrix.MSCALE_X] * factor;
                if (scale < 1f) factor = 1f / values[Matrix.MSCALE_X];
                else if (scale > MAX_SCALE) factor = MAX_SCALE / values[Matrix.MSCALE_X];
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setAdditionalOnTouchListener(AdditionalOnTouchListener listener) {
        additionalOnTouchListener = listener;
    }

    void getSuppMatrix(Matrix matrix) {
        matrix.set(suppMatrix);
    }

    void setSuppMatrix(Matrix matrix) {
        suppMatrix.set(matrix);
        apply();
    }

    /** The picture scaled to cover the view, centred. */
    void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Scales the picture to cover the view, as CENTER_CROP would; PhotoView itself follows
            // the view's scale type, FIT_CENTER by default, which fits the whole picture inside
            // the view.
            float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                    (viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (additionalOnTouchListener != null && additionalOnTouchListener.onTouch(view, event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            // In this stub, a drag moves the picture without limit; PhotoView keeps the picture
            // from being dragged past its edges.
            suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
