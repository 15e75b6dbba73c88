/*
 * Mutable holder of x, y, width, height and Z Euler rotation.
 */
package com.zalvatra.mostown.camera

data class FaceDimension (
    var x: Float,
    var y: Float,
    var width: Float,
    var height: Float,
    var eulerZRotation: Float
)
