/*
 * Camera activity variant whose getLang returns "cn".
 */
package com.zalvatra.mostown.camera

class CameraActivitySC : CameraActivity() {

    override fun getLang() = "cn"
    
}
