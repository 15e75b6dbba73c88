/*
 * Sealed root for bus events; every direct subtype must be declared in this package and module.
 */
package com.torvedor.enterprise.android.hcoinsapp.event

sealed interface GlobalEvent
