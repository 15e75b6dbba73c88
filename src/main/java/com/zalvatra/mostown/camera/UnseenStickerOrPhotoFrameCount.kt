/*
 * Gson-mapped response reading JSON numOfUnseen into count, default zero.
 */
package com.zalvatra.mostown.camera

import com.google.gson.annotations.SerializedName

data class UnseenStickerOrPhotoFrameCount(
    @SerializedName("numOfUnseen")
    var count: Int = 0
)
