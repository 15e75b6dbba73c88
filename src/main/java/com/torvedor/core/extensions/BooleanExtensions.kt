/*
 * Gives true only when both this and other are true.
 */
package com.torvedor.core.extensions

fun Boolean.but(other: Boolean): Boolean = this && other
