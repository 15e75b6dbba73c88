package com.torvedor.enterprise.android.hcoinsapp.util

import android.net.Uri

object UriHelper {
    /**
     * Returns a new [Uri] with all instances of the specified query parameter removed.
     * If the specified query parameter is not found, the original [Uri] is returned unchanged.
     *
     * @param uri The original [Uri] from which the query parameter should be removed.
     * @param paramToRemove The name of the query parameter to be removed.
     * @return A new [Uri] with the specified query parameter removed, or the original [Uri] if the parameter is not present.
     */
    fun removeQueryParameter(uri: Uri, paramToRemove: String?): Uri {
        // A parameter with no value still yields a non-null empty string here, so it is removed
        // too.
        if (uri.getQueryParameter(paramToRemove) == null) {
            return uri
        }

        val newUri: Uri.Builder = uri.buildUpon()
        newUri.clearQuery()

        // Every value of each remaining name is kept, in order.
        for (queryParam in uri.queryParameterNames) {
            if (queryParam != paramToRemove) {
                // Preserve other query parameters
                uri.getQueryParameters(queryParam).forEach { newUri.appendQueryParameter(queryParam, it) }
            }
        }

        return newUri.build()
    }
}
