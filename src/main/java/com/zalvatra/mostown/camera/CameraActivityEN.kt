/*
 * Camera activity variant whose getLang returns "en".
 */
package com.zalvatra.mostown.camera

class CameraActivityEN : CameraActivity() {

    override fun getLang() = "en"
    
}
