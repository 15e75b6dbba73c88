package com.zalvatra.mostown.base

import android.os.Bundle
import android.view.View

/**
 * Dialog that covers the whole screen; subclasses give the layout and may add to
 * duringCreateView.
 */
abstract class BaseFullScreenDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before the dialog is built, so the full-screen theme without a
        // title applies to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
    }

    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
    }
}
