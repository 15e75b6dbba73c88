/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview, not served by any registry): an
 * ImageView whose picture fills the view and can be pinch-zoomed and dragged; the user's zoom is
 * the "supp" matrix, readable and settable.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * No double-tap zoom or fling here, unlike the library.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
        setOnTouchListener(attacher);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void getSuppMatrix(Matrix matrix) {
        attacher.getSuppMatrix(matrix);
    }

    public void setSuppMatrix(Matrix matrix) {
        attacher.setSuppMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}
