/*
 * Writes a value's toString to the debug log and returns the value.
 */
package com.torvedor.core.extensions

import com.torvedor.core.utils.Logger

fun <T> T.logInstance(logTag: String = "Log"): T {
    return this.apply {
         Logger.getInstance(logTag).d(toString())
    }
}
