/*
 * Holds a nullable, mutable list of StickerOrFrame entries, empty by default.
 */
package com.zalvatra.mostown.camera

data class FrameList(
    var photoFrameList: MutableList<StickerOrFrame>? = mutableListOf()
)
