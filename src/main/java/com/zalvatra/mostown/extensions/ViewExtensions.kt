/*
 * Extension functions for Android views and listeners. They cover visibility toggles, the soft
 * keyboard, resizing a view by rewriting its parent-specific layout params, turning text matches
 * into links, editor-action handling, TextInputLayout errors and the position of a view inside an
 * ancestor. Most functions stand alone. The rootView overload of toggleError reports its position
 * through getRelativeTopTo, and removeLinksUnderline only acts on URLSpans already present in the
 * text, such as those the linkify helpers add.
 */
package com.zalvatra.mostown.extensions

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import com.zalvatra.mostown.libraries.MyLinkify
import java.util.regex.Matcher
import java.util.regex.Pattern

fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * A null context or a missing input service does nothing; exceptions from the lookup or the call
 * are caught and passed to logDebug.
 */
fun View.showKeyboard(context: Context?) {
    try {
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } catch (e: Exception) {
        e.logDebug()
    }
}

/**
 * Uses this view's window token, so the view should be attached to the window holding the
 * keyboard.
 */
fun View.hideKeyboard(context: Context?) {
    val inputMethodManager =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * The value may be pixels or a layout constant such as MATCH_PARENT. Only the four listed parent
 * types are handled, checked in order, and any other parent leaves the view unchanged. The cast
 * throws if the params do not match the parent's type. Assigning layoutParams back, rather than
 * only mutating them, is what requests a new layout.
 */
fun View.changeViewWidth(widthInPixelOrConstant: Int) {
    when {
        parent is ConstraintLayout -> {
            val newParams = layoutParams as ConstraintLayout.LayoutParams
            newParams.width = widthInPixelOrConstant
            layoutParams = newParams
        }
        parent is RelativeLayout -> {
            val newParams = layoutParams as RelativeLayout.LayoutParams
            newParams.width = widthInPixelOrConstant
            layoutParams = newParams
        }
        parent is LinearLayout -> {
            val newParams = layoutParams as LinearLayout.LayoutParams
            newParams.width = widthInPixelOrConstant
            layoutParams = newParams
        }
        parent is FrameLayout -> {
            val newParams = layoutParams as FrameLayout.LayoutParams
            newParams.width = widthInPixelOrConstant
            layoutParams = newParams
        }
    }
}

/**
 * Same parent dispatch and cast rules as changeViewWidth, applied to height.
 */
fun View.changeViewHeight(heightInPixelOrConstant: Int) {
    when {
        parent is ConstraintLayout -> {
            val newParams = layoutParams as ConstraintLayout.LayoutParams
            newParams.height = heightInPixelOrConstant
            layoutParams = newParams
        }
        parent is RelativeLayout -> {
            val newParams = layoutParams as RelativeLayout.LayoutParams
            newParams.height = heightInPixelOrConstant
            layoutParams = newParams
        }
        parent is LinearLayout -> {
            val newParams = layoutParams as LinearLayout.LayoutParams
            newParams.height = heightInPixelOrConstant
            layoutParams = newParams
        }
        parent is FrameLayout -> {
            val newParams = layoutParams as FrameLayout.LayoutParams
            newParams.height = heightInPixelOrConstant
            layoutParams = newParams
        }
    }
}

/**
 * Matches a first digit from 2, 3, 5, 6 or 9, three digits, a digit or space, then three or more
 * digits. The scheme string is prepended, so "2345 6789" links to "tel:+8522345 6789".
 */
fun TextView.linkifyHKTelephoneNumbers() {
    Linkify.addLinks(this, Pattern.compile("[23569]\\d\\d\\d[\\d\\s]\\d{3,}"), "tel:+852")
}

fun TextView.linkifyWebsite() {
    Linkify.addLinks(this, Linkify.WEB_URLS)
}

fun TextView.linkify(scheme: String, textToMatch: String) {
    // The firstTime flag lives in this one filter object, so only the first match of this call
    // becomes a link. A later call builds a new filter and links one match again.
    Linkify.addLinks(this, Pattern.compile(textToMatch), scheme, object : Linkify.MatchFilter {
        var firstTime = true
        override fun acceptMatch(s: CharSequence, start: Int, end: Int): Boolean {
            return if (firstTime) {
                firstTime = false
                true
            } else false
        }
    }, null)
}

fun TextView.linkifyToWebViewActivity(
    textToMatch: String,
    url: String?,
    firstAppearanceOnly: Boolean,
    toolbarTitle: String?,
    html: String? = null,
    isClubStyle: Boolean = false
) {
    // The filter only holds back later matches when firstAppearanceOnly is set. The transform
    // ignores the matched text, so every link gets the same target: url, or the fixed fallback
    // when url is null.
    MyLinkify.addLinks(this, Pattern.compile(textToMatch), "", object : Linkify.MatchFilter {
        var firstTime = true
        override fun acceptMatch(s: CharSequence, start: Int, end: Int): Boolean {
            return if (firstAppearanceOnly) {
                if (firstTime) {
                    firstTime = false
                    true
                } else false
            } else {
                true
            }
        }
    }, object : Linkify.TransformFilter {
        override fun transformUrl(match: Matcher?, url_: String?): String {
            return url ?: "https://www.google.com/"
        }
    }, toolbarTitle, html, isClubStyle)
}

/**
 * A null event returns false, leaving the action unhandled. Key-down is reported as handled. Focus
 * moves only on key-up with NEXT, IME_NULL or DONE, and only then is the click sent if requested.
 */
fun EditText.setNextFocus(nextEditText: EditText, performClick: Boolean) {
    setOnEditorActionListener { _, actionId, event ->
        if (event == null) {
            false
        } else run {
            if (event.action == KeyEvent.ACTION_DOWN) {
                true
            } else run {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        nextEditText.requestFocus()
                        if (performClick) {
                            nextEditText.performClick()
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }
    }
}

fun TextInputLayout.toggleError(showError: Boolean, errorMessage: String) {
    if (showError) {
        isErrorEnabled = true
        error = errorMessage
    } else {
        isErrorEnabled = false
        error = ""
    }
}

/**
 * Returns the layout's top in rootView coordinates when showing the error, for example 120 for a
 * field 120 px below rootView's top, and -1 when clearing it.
 */
fun TextInputLayout.toggleError(
    showError: Boolean,
    errorMessage: String,
    rootView: ViewGroup
): Int {
    return if (showError) {
        isErrorEnabled = true
        error = errorMessage
        getRelativeTopTo(rootView)
    } else {
        isErrorEnabled = false
        error = ""
        -1
    }
}

/**
 * The drawing rect is in this view's own coordinates including scroll, and the offset call shifts
 * it into the ancestor's coordinates. The view must be a descendant of parentViewGroup, otherwise
 * the platform throws.
 */
fun View.getRelativeTopTo(parentViewGroup: ViewGroup): Int {
    val rect = Rect()
    getDrawingRect(rect)
    parentViewGroup.offsetDescendantRectToMyCoords(this, rect)
    return rect.top
}

/**
 * Layout passes with a zero width or height keep the listener waiting. The first pass with both
 * sizes positive removes it before running the block, so the block runs once. crossinline is
 * needed because the lambda is called from inside the anonymous listener.
 */
inline fun <T : View> T.afterMeasured(crossinline onMeasured: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                this@afterMeasured.onMeasured()
            }
        }
    })
}

fun View.setTranslationZCompat(value: Float) {
    ViewCompat.setTranslationZ(this, value)
}

/**
 * API 23 and above use the context-free overload; older levels need the context variant.
 */
fun TextView.setTextAppearanceCompat(context: Context, resId: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(resId);
    } else {
        setTextAppearance(context, resId)
    }
}

fun View.OnClickListener.assignTo(vararg views: View){
    views.forEach {
        it.setOnClickListener(this)
    }
}

fun View.OnTouchListener.assignTo(vararg views: View){
    views.forEach {
        it.setOnTouchListener(this)
    }
}

fun TextView.removeLinksUnderline() {
    // Works on a copy of the current text. Start and end are read before removeSpan, since a
    // removed span no longer reports its range. Each URLSpan is then replaced by a
    // URLSpanNoUnderline with the same url over the same range.
    val spannable = SpannableString(text).apply {
        getSpans(0, length, URLSpan::class.java).forEach { urlSpan ->
            val start = getSpanStart(urlSpan)
            val end = getSpanEnd(urlSpan)
            removeSpan(urlSpan)
            setSpan(URLSpanNoUnderline(urlSpan.url), start, end, 0)
        }
    }
    text = spannable
}

fun TextView.setHtml(html: String?){
    // Android N and above require a mode flag; LEGACY mode is passed there, and older levels use
    // the single-argument call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    else
        text = Html.fromHtml(html)
}

/**
 * Same event rules as setNextFocus, but only DONE and IME_NULL trigger the action, and only on
 * key-up.
 */
fun EditText.afterEnter(action: () -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        if (event == null) {
            false
        } else if (event.action == KeyEvent.ACTION_DOWN) {
            true
        } else if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) && (event.action == KeyEvent.ACTION_UP)) {
            action()
            true
        } else {
            false
        }

    }
}

/**
 * x and y are relative to the view the event was delivered to. Values equal to width or height
 * count as inside: x = width is inside, while x = -1 is outside.
 */
fun MotionEvent.isOutSideBound(view: View) = x < 0 || x > view.width || y < 0 || y > view.height
