/*
 * Drives camera setup for the preview screen. About 100 ms after creation, a main-looper handler
 * sends InitCamera through sendAction. onAction answers that action by emitting the SetupCamera
 * state inside viewModelScope, so the observing screen learns when to configure the camera.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class CameraPreviewViewModel :
    BaseViewModel<CameraAction, CameraState, CameraEvent>() {

    init {
        // Start camera setup shortly after the view model is created
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ sendAction(CameraAction.InitCamera) }, 100)
    }

    override fun onAction(action: CameraAction, currentState: CameraState?) {
        viewModelScope.launch {
            when (action) {
                CameraAction.InitCamera -> {
                    emitState(CameraState.SetupCamera)
                }
            }
        }
    }
}
