/*
 * Keeps string keys in one object so code writing a value and code reading it use the same
 * constant. Each key's value is identical to its constant name, so no two keys can collide.
 */
package com.torvedor.enterprise.android.hcoinsapp.common

object BundleConstant {
    const val ERROR_CODE = "ERROR_CODE"
    const val QR_CODE_SCAN_RESULT = "QR_CODE_SCAN_RESULT"
    const val KEY_WEB_JOURNEY_ENDPOINT = "KEY_WEB_JOURNEY_ENDPOINT"
    const val SELECT_PHOTO_DATA = "SELECT_PHOTO_DATA"
    const val SELECT_PHOTO_DATA_REQUEST_ID = "SELECT_PHOTO_DATA_REQUEST_ID"
    const val SELECT_PHOTO_DATA_SHOW_LIBRARY = "SELECT_PHOTO_DATA_SHOW_LIBRARY"
    const val SELECT_PHOTO_DATA_TITLE = "SELECT_PHOTO_DATA_TITLE"
    const val SELECT_PHOTO_DATA_TOOLTIP_URL = "SELECT_PHOTO_DATA_TOOLTIP_URL"
    const val CONFIRM_SELECTED_PHOTO_DATA = "CONFIRM_SELECTED_PHOTO_DATA"
    const val LINK_IN_APP_BROWSER_MESSAGE = "LINK_IN_APP_BROWSER_MESSAGE"
}
