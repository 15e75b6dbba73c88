/*
 * Carries a web page's url, title and back-button flag between Android components through a
 * Parcel.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

import android.os.Parcel
import android.os.Parcelable

data class WebUrlData(
    val url: String? = null,
    var title: String? = null,
    var hasBackButton: Boolean = false,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<WebUrlData> {
        override fun createFromParcel(parcel: Parcel): WebUrlData {
            // Reads in the same order writeToParcel writes; swapping either side would exchange
            // url and title.
            return WebUrlData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WebUrlData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        // The flag goes as an int; createFromParcel treats any nonzero value as true.
        dest.writeInt(if (hasBackButton) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
