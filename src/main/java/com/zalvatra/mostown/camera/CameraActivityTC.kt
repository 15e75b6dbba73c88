/*
 * Camera activity variant whose getLang returns "zh".
 */
package com.zalvatra.mostown.camera

class CameraActivityTC : CameraActivity() {

    override fun getLang() = "zh"
    
}
