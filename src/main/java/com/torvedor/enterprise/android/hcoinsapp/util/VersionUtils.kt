/*
 * Compares dotted version strings part by part, left to right, and the first unequal part decides;
 * the three predicates read compareVersion's result of -1, 0 or 1.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

import java.math.BigDecimal

fun String.isLowerThan(other: String): Boolean = this.compareVersion(other) == -1

fun String.isHigherThan(other: String): Boolean = this.compareVersion(other) == 1

/**
 * Zero counts, so equal versions pass.
 */
fun String.isAtLeast(other: String): Boolean = this.compareVersion(other) >= 0

fun String.compareVersion(otherVersion: String): Int {
    val thisParts = this.split(".")
    val otherParts = otherVersion.split(".")

    val maxLength = maxOf(thisParts.size, otherParts.size)

    for (i in 0 until maxLength) {
        // Missing parts count as "0", so "1.2" equals "1.2.0".
        val thisPart = thisParts.getOrNull(i) ?: "0"
        val otherPart = otherParts.getOrNull(i) ?: "0"

        val thisInt = thisPart.toIntOrNull()
        val otherInt = otherPart.toIntOrNull()

        // Parts compare as numbers: "1.10" against "1.9" gives 10 > 9, so 1.
        if (thisInt != null && otherInt != null) {
            if (thisInt < otherInt) return -1
            if (thisInt > otherInt) return 1
        } else {
            // Parts too large for Int compare as BigDecimal; a part compares by its leading digits,
            // so "0-beta" counts as 0 and an empty part as 0.
            val thisBig = thisPart.takeWhile { it.isDigit() }.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val otherBig = otherPart.takeWhile { it.isDigit() }.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val compare = thisBig.compareTo(otherBig)
            if (compare != 0) return compare
        }
    }
    // Every part matched, padded ones included.
    return 0
}
