/*
 * Photo-choice message fields; showLibrary is nullable but defaults to true.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class ChoosePhotoMessage(
    val reqId: String?,
    val title: String?,
    val tooltipUrl: String?,
    val showLibrary: Boolean? = true
)
