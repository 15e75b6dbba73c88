/*
 * Full-screen dialog showing dialog_camera_hint; CameraFragment opens it from its help button and
 * hint image, and its close view dismisses it.
 */
package com.zalvatra.mostown.camera

import android.os.Bundle
import android.view.View
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseFullScreenDialogFragment

class CameraHelpDialog : BaseFullScreenDialogFragment(){
    
    override fun dialogResId() = R.layout.dialog_camera_hint
    
    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
        super.duringCreateView(rootView, savedInstanceState)
        rootView.findViewById<View>(R.id.iv_dialog_close).setOnClickListener { dismiss() }
    }
    
}
