/*
 * Lists the two sources a photo can come from: camera or album.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.photo.model

enum class PhotoFrom {
    FromCamera,
    FromAlbum
}
