/*
 * Stand-in for the PhotoView fork's hook (com.github.chrisbanes.photoview, not served by any
 * registry): a touch listener that sees each event before the zoom handling.
 */
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;
import android.view.View;

public interface AdditionalOnTouchListener {
    /** Returns true to take the event away from the zoom handling. */
    boolean onTouch(View view, MotionEvent event);
}
