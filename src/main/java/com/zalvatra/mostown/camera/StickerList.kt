/*
 * Holds a nullable list of StickerOrFrame items, empty by default.
 */
package com.zalvatra.mostown.camera

data class StickerList(var stickerList: List<StickerOrFrame>? = mutableListOf())
