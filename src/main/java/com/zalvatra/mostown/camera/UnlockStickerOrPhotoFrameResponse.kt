/*
 * Gson-mapped response reading JSON isUnlock into unlockStickerOrPhotoFrameId, default zero.
 */
package com.zalvatra.mostown.camera

import com.google.gson.annotations.SerializedName

data class UnlockStickerOrPhotoFrameResponse(
    @SerializedName("isUnlock")
    var unlockStickerOrPhotoFrameId: Int = 0
)
