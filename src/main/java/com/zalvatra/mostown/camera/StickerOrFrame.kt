/*
 * Describes one sticker or frame; Gson reads the JSON key haveSeen into seen.
 */
package com.zalvatra.mostown.camera

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StickerOrFrame(
    var endDate: String? = "",
    var image: String? = "",
    @SerializedName("haveSeen")
    var seen: Boolean = false,
    var isUnlocked: Boolean = false,
    var needUnlock: Boolean = false,
    var startDate: String? = "",
    var stickerId: Int? = 0,
    var photoFrameId: Int? = 0,
    var thumbnail: String? = "",
    var mall: List<String> = emptyList()
) : Serializable {
    /**
     * False only when needUnlock is true and isUnlocked is false; every other pair is available.
     */
    fun isAvailable() = !needUnlock || isUnlocked
}
