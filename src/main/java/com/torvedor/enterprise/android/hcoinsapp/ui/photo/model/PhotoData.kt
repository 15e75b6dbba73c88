/*
 * Carries a photo's file path and its PhotoFrom source between screens as a Parcelable.
 * writeToParcel writes the path, then a 0/1 presence flag, then the enum name only when the flag
 * is 1. createFromParcel must read in that same order and rebuilds the enum from its name with
 * valueOf.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Used to pass the filePath
 */
data class PhotoData(
    /** Path of the photo file */
    var filePath: String?,
    /** Source of this filePath (camera or album) */
    var fileFrom: PhotoFrom?
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        fileFrom?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<PhotoData> {
        override fun createFromParcel(parcel: Parcel): PhotoData = PhotoData(
            filePath = parcel.readString(),
            fileFrom = if (0 == parcel.readInt()) null else PhotoFrom.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<PhotoData?> = arrayOfNulls(size)
    }
}
