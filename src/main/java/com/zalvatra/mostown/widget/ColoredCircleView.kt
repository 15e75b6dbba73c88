/*
 * Paints one anti-aliased filled circle, centred and as wide as the view's shorter side, in the
 * colour read once at construction.
 */
package com.zalvatra.mostown.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A filled circle in the colour given by android:color.
 */
class ColoredCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.color)).apply {
            paint.color = getColor(0, 0)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A 100×60 view draws radius 30 centred at (50, 30).
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
