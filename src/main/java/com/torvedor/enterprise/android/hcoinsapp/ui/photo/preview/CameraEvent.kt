/*
 * Sealed set of camera-screen effects, holding the single object something.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.preview

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class CameraEvent: Effect {
    object something: CameraEvent()
}
