/*
 * Gives activities a shared toolbar screen: onCreate looks up the toolbar views, inflates the
 * subclass content layout into the content container, and then, unless delaySetup is set, calls
 * updateEnvironment. updateEnvironment reads every subclass hook (icons, texts, title, center
 * view, shadow, colors, background) and applies it to the views, so it can be called again to
 * refresh the toolbar. toggleClubStyle and updateEnvironment share isClubStyle to choose the title
 * color.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.getColorCompat

abstract class BaseToolbarActivity :BaseActivity(){
    lateinit var llRoot : LinearLayout
    lateinit var ivBackground : ImageView
    lateinit var clToolbarContainer : ConstraintLayout
    lateinit var clToolBarCenterContainer : FrameLayout
    lateinit var flContentContainer : FrameLayout
    lateinit var ivLeftButton : ImageView
    lateinit var ivRightButton : ImageView
    lateinit var tvToolbarTitle : TextView
    lateinit var tvLeftText : TextView
    lateinit var tvRightText : TextView
    lateinit var ivToolbarShadow : ImageView

    /**
     * Returned through getLayoutRes; the findViewById lookups in onCreate expect this layout's
     * ids.
     */
    private val layoutRes = R.layout.activity_base_toolbar
    protected var isClubStyle = false
    private var toolbarCenterView : View? = null
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        llRoot = findViewById(R.id.ll_base_toolbar_activity_root)
        ivBackground = findViewById(R.id.iv_activity_background)
        clToolbarContainer = findViewById(R.id.toolbar_container)
        clToolBarCenterContainer = findViewById(R.id.toolbar_center_container)
        flContentContainer = findViewById(R.id.content_container)
        ivLeftButton = findViewById(R.id.toolbar_left_button)
        ivRightButton = findViewById(R.id.toolbar_right_button)
        tvToolbarTitle = findViewById(R.id.toolbar_title)
        tvLeftText = findViewById(R.id.toolbar_left_text)
        tvRightText = findViewById(R.id.toolbar_right_text)
        ivToolbarShadow = findViewById(R.id.iv_toolbar_shadow)
        // Inflating with the container as parent but attachToRoot false applies the container's
        // layout params, and addView then attaches the view explicitly.
        LayoutInflater.from(this).inflate(getContentRes(),flContentContainer,false).let {
            flContentContainer.addView(it)
        }
        if(!delaySetup) updateEnvironment()
    }

    /**
     * Uses the lateinit views, so it must run after onCreate has assigned them. It removes the
     * previous center view first, so repeated calls do not stack views.
     */
    fun updateEnvironment() {
        // A resource id of 0 means no icon. INVISIBLE, rather than GONE, keeps the button's space
        // in the layout.
        if(leftButtonRes() == 0) {
            ivLeftButton.visibility = View.INVISIBLE
        } else {
            ivLeftButton.visibility = View.VISIBLE
            ivLeftButton.setImageResource(leftButtonRes())
        }
        if(rightButtonRes() == 0) ivRightButton.visibility = View.INVISIBLE
        else {
            ivRightButton.visibility = View.VISIBLE
            ivRightButton.setImageResource(rightButtonRes())
        }

        // The text checks run after the icon checks, so a non-null text wins. For example, the
        // default btn_back with leftButtonText "Cancel" hides the icon and shows "Cancel".
        if(leftButtonText() == null) tvLeftText.visibility = View.INVISIBLE
        else {
            ivLeftButton.visibility = View.INVISIBLE
            tvLeftText.visibility = View.VISIBLE
            tvLeftText.text = leftButtonText()
        }
        if(rightButtonText() == null) tvRightText.visibility = View.INVISIBLE
        else {
            ivRightButton.visibility = View.INVISIBLE
            tvRightText.visibility = View.VISIBLE
            tvRightText.text = rightButtonText()
        }
        // Both the icon and the text on a side route to the same callback, since either may be the
        // visible one.
        ivLeftButton.setOnClickListener { leftButtonClick() }
        ivRightButton.setOnClickListener { rightButtonClick() }
        tvLeftText.setOnClickListener { leftButtonClick() }
        tvRightText.setOnClickListener { rightButtonClick() }

        if(toolbarTitle() != null) {
            tvToolbarTitle.text = toolbarTitle()
            tvToolbarTitle.visibility = View.VISIBLE
        } else tvToolbarTitle.visibility = View.INVISIBLE
        // A null result empties and hides the center container, so nothing from an earlier call
        // stays visible.
        if(getToolbarCenterView(this,clToolBarCenterContainer) != null) {
            toolbarCenterView = getToolbarCenterView(this,clToolBarCenterContainer)
            clToolBarCenterContainer.removeAllViews()
            clToolBarCenterContainer.addView(toolbarCenterView)
            clToolBarCenterContainer.visibility = View.VISIBLE
        } else {
            toolbarCenterView = null
            clToolBarCenterContainer.removeAllViews()
            clToolBarCenterContainer.visibility = View.INVISIBLE
        }

        ivToolbarShadow.visibility = if(!hasToolbarShadow()) View.INVISIBLE else View.VISIBLE


        // The hook returns a color resource id, not a color value, and getColorCompat resolves it.
        clToolbarContainer.setBackgroundColor(getColorCompat(toolBarBackgroundColor()))
        // The non-club title color is R.color.text, as in toggleClubStyle.
        tvToolbarTitle.setTextColor(getColorCompat(if(isClubStyle) R.color.accent else R.color.text))

        if(backgroundDrawable() == 0) ivBackground.setImageResource(getColorCompat(android.R.color.transparent))
        else ivBackground.setImageResource(backgroundDrawable())


    }

    /**
     * A null text keeps the text view hidden and leaves the icon decision to the resource hooks.
     */
    protected open fun leftButtonText() : String? = null

    protected open fun rightButtonText() : String? = null

    /**
     * With the default transparent color, the toolbar shows the background image behind it.
     */
    protected open fun toolBarBackgroundColor() : Int = android.R.color.transparent

    protected open fun leftButtonRes(): Int = R.drawable.btn_back

    /**
     * Returns 0 by default, so there is no right icon unless a subclass overrides this.
     */
    protected open fun rightButtonRes(): Int = 0

    /**
     * A null title hides the title view.
     */
    protected abstract fun toolbarTitle() : String?
    protected abstract fun leftButtonClick()
    protected abstract fun rightButtonClick()
    protected abstract fun backgroundDrawable(): Int

    protected abstract fun hasToolbarShadow() : Boolean

    // When set before onCreate, subclasses call updateEnvironment() themselves
    protected var delaySetup = false

    /**
     * Changes only the title color, without rerunning updateEnvironment, and needs onCreate to
     * have run first. Because isClubStyle is stored, a later updateEnvironment keeps the same
     * color.
     */
    fun toggleClubStyle(isClub : Boolean) {
        isClubStyle = isClub
        tvToolbarTitle.setTextColor(getColorCompat(if(isClubStyle) R.color.accent else R.color.text))
    }

    /**
     * The container is passed for layout params. A view that already has another parent cannot be
     * added to it.
     */
    protected abstract fun getToolbarCenterView(context: Context, container : ViewGroup) : View?

    protected abstract fun getContentRes(): Int
}
