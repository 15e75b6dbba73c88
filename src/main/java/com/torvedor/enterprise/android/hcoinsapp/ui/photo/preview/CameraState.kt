/*
 * Screen states for the camera preview; SetupCamera is the only state.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

interface CameraState : State {
    object SetupCamera : CameraState
}
