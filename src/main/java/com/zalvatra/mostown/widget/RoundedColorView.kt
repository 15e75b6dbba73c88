/*
 * A view that fills its whole bounds with one rounded rectangle whose color follows its pressed
 * and enabled state, with any corner optionally left square. Each constructor calls init, which
 * reads colors, corner flags and radius from XML attributes. The color setters, setPressed and
 * setEnabled store the chosen color in currentColor, which onDraw paints. Square corners are made
 * by painting a radius-sized square over the rounded corner in the same color.
 */
package com.zalvatra.mostown.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.getColorCompat

class RoundedColorView : View {

    var normalColor = 0
        set(normalColor) {
            field = normalColor
            // Pressed wins over enabled state, so a pressed view that is disabled picks
            // pressedColor here.
            currentColor =
                if (isPressed) pressedColor else if (isEnabled) this.normalColor else disabledColor
        }

    var pressedColor = 0
        set(pressedColor) {
            field = pressedColor
            currentColor =
                if (isPressed) this.pressedColor else if (isEnabled) normalColor else disabledColor
        }

    var disabledColor = 0
        set(disabledColor) {
            field = disabledColor
            currentColor =
                if (isPressed) pressedColor else if (isEnabled) normalColor else this.disabledColor
        }

    /**
     * The color onDraw paints while the view is enabled.
     */
    private var currentColor = 0

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused for every shape in onDraw, so each drawing step sets all four edges before drawing.
     */
    private var rect = RectF()

    /**
     * In pixels, as read by getDimension; zero means half the view height at draw time.
     */
    var radius = 0f

    var roundTopLeft = true

    var roundBottomLeft = true

    var roundTopRight = true

    var roundBottomRight = true

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Defaults are the primary color for normal and pressed, grey for disabled, all corners
     * rounded and a zero radius.
     */
    private fun init(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        val ar = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedColorView,
            defStyle,
            0
        )
        try {
            normalColor = ar.getColor(
                R.styleable.RoundedColorView_rcv_normal_color,
                context.getColorCompat(R.color.primary)
            )
            pressedColor = ar.getColor(
                R.styleable.RoundedColorView_rcv_pressed_color,
                context.getColorCompat(R.color.primary)
            )
            disabledColor = ar.getColor(
                R.styleable.RoundedColorView_rcv_disabled_color,
                context.getColorCompat(R.color.grey)
            )
            roundTopLeft = ar.getBoolean(R.styleable.RoundedColorView_rcv_roundTopLeft, true)
            roundBottomLeft = ar.getBoolean(R.styleable.RoundedColorView_rcv_roundBottomLeft, true)
            roundTopRight = ar.getBoolean(R.styleable.RoundedColorView_rcv_roundTopRight, true)
            roundBottomRight = ar.getBoolean(R.styleable.RoundedColorView_rcv_roundBottomRight, true)
            radius = ar.getDimension(R.styleable.RoundedColorView_rcv_radius, 0f)
        } finally {
            // In the finally block, so the typed array is recycled even if reading an attribute
            // throws.
            ar.recycle()
        }
        // Overrides whatever the color setters picked while reading, so the view always starts in
        // its normal color.
        currentColor = normalColor
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A disabled view always uses disabledColor, even if currentColor still holds the pressed
        // color.
        paint.color = if (isEnabled) currentColor else disabledColor
        // A radius of zero means fully rounded ends (half the height)
        val radius = if (radius != 0f) radius else height.toFloat() / 2
        rect.left = 0f
        rect.top = 0f
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
        // The full rounded shape is drawn first; the corner squares below are painted on top of
        // it.
        canvas?.drawRoundRect(rect, radius, radius, paint)

        // With height 40 and radius 0, the radius becomes 20, and this square spans 0 to 20 on
        // both axes, covering the top-left arc.
        if (!roundTopLeft) {
            rect.left = 0f
            rect.top = 0f
            rect.right = radius
            rect.bottom = radius
            canvas?.drawRect(rect, paint)
        }

        if (!roundBottomLeft) {
            rect.left = 0f
            rect.top = height.toFloat() - radius
            rect.right = radius
            rect.bottom = height.toFloat()
            canvas?.drawRect(rect, paint)
        }

        if (!roundTopRight) {
            rect.left = width.toFloat() - radius
            rect.top = 0f
            rect.right = width.toFloat()
            rect.bottom = radius
            canvas?.drawRect(rect, paint)
        }

        if (!roundBottomRight) {
            rect.left = width.toFloat() - radius
            rect.top = height.toFloat() - radius
            rect.right = width.toFloat()
            rect.bottom = height.toFloat()
            canvas?.drawRect(rect, paint)
        }
    }


    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // The enabled state is not checked here; the check in onDraw still paints disabledColor
        // when the view is disabled.
        currentColor = if (isPressed) pressedColor else normalColor
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        currentColor = if (enabled) normalColor else disabledColor
        invalidate()
    }
}
