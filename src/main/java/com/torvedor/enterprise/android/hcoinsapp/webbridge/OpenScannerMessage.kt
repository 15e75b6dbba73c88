/*
 * Carries scanner request fields, all nullable, so consumers must handle each missing value.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class OpenScannerMessage(
    val reqId: String?,
    val cameraOn: Boolean?,

    val targetString: List<String>?,
    val regexString: String?,
    val titleKey: String?,
    val tooltipUrl: String?
)
