/*
 * The only screen state, emitted when InitCamera is handled.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.camera

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

sealed interface CameraState : State {
    object SetupCamera : CameraState
}
