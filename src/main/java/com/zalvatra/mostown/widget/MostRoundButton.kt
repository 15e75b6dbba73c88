/*
 * A button made of a rounded background view, a label and a spinner, all inflated from one layout.
 * The init step reads the MostRoundButton XML attributes over built-in defaults and pushes them
 * onto those child views. Touch events copy the pressed state to the background. isActive sets the
 * background's enabled state and decides whether performClick runs the normal click path or calls
 * onInactiveClick instead. isLoading swaps the label and the spinner.
 */
package com.zalvatra.mostown.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.dp
import com.zalvatra.mostown.extensions.getColorCompat
import com.zalvatra.mostown.extensions.setInvisible

class MostRoundButton : FrameLayout {

	companion object {
		private const val ALIGN_CENTER = 0
		private const val ALIGN_START = 1
		private const val ALIGN_END = 2
	}

	lateinit var roundedColorView: RoundedColorView
	lateinit var textView: TextView
	lateinit var pb: ProgressBar

	/**
	 * Keeps its own flag and also sets the background view's enabled state; performClick reads
	 * this flag, not the view's isEnabled.
	 */
	var isActive: Boolean = false
		set(value) {
			field = value
			roundedColorView.isEnabled = value
		}

	/**
	 * The label gets the flag and the spinner its negation, so the two are always toggled in
	 * opposite directions.
	 */
	var isLoading: Boolean = false
		set(value) {
			field = value
			textView.setInvisible(value)
			pb.setInvisible(!value)
		}

	/**
	 * if button is not active, this callback will be played when button click.
	 * To change button visuals (include enable attribute) wait for [isActive] changes
	 * */
	var onInactiveClick: () -> Unit = { }

	constructor(context: Context) : super(context) {
		init(context)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(context, attrs, defStyleAttr)
	}

	/**
	 * Every constructor ends here; a missing attribute set leaves all the defaults declared below
	 * in place.
	 */
	private fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
		var normalColor = context.getColorCompat(R.color.primary)
		var pressedColor = context.getColorCompat(R.color.primary)
		var disabledColor = context.getColorCompat(R.color.grey)
		var roundTopLeft = true
		var roundBottomLeft = true
		var roundTopRight = true
		var roundBottomRight = true
		var radius = 0f
		var text = ""
		var isActive = false
		var textSize = 0f
		var textAlign = 0
		var textColor = context.getColorCompat(R.color.white)

		// Each read falls back to the local default, so an attribute absent from XML or style
		// keeps that value; recycle runs even if a read throws.
		context.theme.obtainStyledAttributes(attrs, R.styleable.MostRoundButton, defStyleAttr, 0).apply {
			try {
				normalColor = getColor(
					R.styleable.MostRoundButton_mrb_normal_color,
					normalColor
				)
				pressedColor = getColor(
					R.styleable.MostRoundButton_mrb_pressed_color,
					pressedColor
				)
				disabledColor = getColor(
					R.styleable.MostRoundButton_mrb_disabled_color,
					disabledColor
				)
				roundTopLeft = getBoolean(
					R.styleable.MostRoundButton_mrb_roundTopLeft,
					roundTopLeft
				)
				roundBottomLeft = getBoolean(
					R.styleable.MostRoundButton_mrb_roundBottomLeft,
					roundBottomLeft
				)
				roundTopRight = getBoolean(
					R.styleable.MostRoundButton_mrb_roundTopRight,
					roundTopRight
				)
				roundBottomRight = getBoolean(
					R.styleable.MostRoundButton_mrb_roundBottomRight,
					roundBottomRight
				)
				// A missing mrb_text gives an empty label rather than null.
				text = getString(R.styleable.MostRoundButton_mrb_text) ?: ""
				isActive = getBoolean(R.styleable.MostRoundButton_mrb_enabled, isActive)
				textSize = getDimension(R.styleable.MostRoundButton_mrb_text_size, textSize)
				textAlign = getInt(R.styleable.MostRoundButton_mrb_text_alignment, textAlign)
				radius = getDimension(R.styleable.MostRoundButton_mrb_radius, radius)
				textColor = getColor(R.styleable.MostRoundButton_mrb_text_color, textColor)
			} finally {
				recycle()
			}
		}

		inflate(context, R.layout.widget_most_round_button, this)

		this.roundedColorView = findViewById(R.id.rcv_most_round_button)
		this.textView = findViewById(R.id.tv_most_round_button)
		this.pb = findViewById(R.id.pb_most_round_button)

		// The indeterminate drawable is mutated before it is tinted white, so the filter does not
		// spread to other views sharing its state; the same drawable is then also set as
		// progressDrawable.
		this.pb.indeterminateDrawable.mutate().apply {
			setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		}.let {
			this.pb.progressDrawable = it
		}

		this.roundedColorView.apply {
			this.normalColor = normalColor
			this.pressedColor = pressedColor
			this.disabledColor = disabledColor
			this.roundTopLeft = roundTopLeft
			this.roundBottomLeft = roundBottomLeft
			this.roundTopRight = roundTopRight
			this.roundBottomRight = roundBottomRight
			this.radius = radius
		}

		// Must run after the findViewById calls, because the isActive setter touches
		// roundedColorView; the local isActive shadows the property, hence this.
		this.isActive = isActive

		this.textView.apply {
			this.text = text
			this.setTextColor(textColor)
			// An alignment of 1 gives START|CENTER_VERTICAL with 16dp left padding, 2 gives
			// END|CENTER_VERTICAL with 16dp right padding, and 0 or any other value centres the
			// text.
			when (textAlign) {
				ALIGN_START -> {
					setPadding(16.dp(), 0, 0, 0)
					this.gravity = Gravity.START or Gravity.CENTER_VERTICAL
				}
				ALIGN_END -> {
					setPadding(0, 0, 16.dp(), 0)
					this.gravity = Gravity.END or Gravity.CENTER_VERTICAL
				}
				else -> {
					this.gravity = Gravity.CENTER
				}
			}
			// Zero means the attribute was absent, so the layout's own size is kept; getDimension
			// returns pixels, hence COMPLEX_UNIT_PX.
			if (textSize != 0f) this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
		}

		// Setting a listener makes the view clickable, so super.onTouchEvent handles the gesture
		// and reaches performClick.
		setOnClickListener {

		}
	}

	/**
	 * Only mirrors the pressed state onto the background and leaves click handling to FrameLayout.
	 */
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		when (event?.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				roundedColorView.isPressed = true
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				roundedColorView.isPressed = false
			}
		}
		return super.onTouchEvent(event)
	}

	/**
	 * When inactive, the click is always consumed with true, and onInactiveClick runs only while
	 * not loading; when active, the normal listener runs even during loading.
	 */
	override fun performClick(): Boolean {
		return if (isActive) {
			super.performClick()
		} else {
			if (!isLoading) onInactiveClick.invoke()
			true
		}
	}
}
