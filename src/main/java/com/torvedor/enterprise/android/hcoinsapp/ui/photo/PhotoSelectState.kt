/*
 * Declares the photo-selection screen's only state, which sets up the camera.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.State

sealed interface PhotoSelectState : State {
    object SetupCamera: PhotoSelectState
}
