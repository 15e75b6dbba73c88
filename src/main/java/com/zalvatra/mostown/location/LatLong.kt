package com.zalvatra.mostown.location

/**
 * A point on the map in degrees.
 */
data class LatLong(val lat: Double, val long: Double)
