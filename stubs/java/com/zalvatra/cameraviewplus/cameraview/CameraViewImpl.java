/*
 * Stand-in for the camera library's frame hook (com.zalvatra.cameraviewplus, a device library
 * that can't be had here): receives each preview frame.
 */
package com.zalvatra.cameraviewplus.cameraview;

public abstract class CameraViewImpl {
    public interface OnFrameListener {
        /** A preview frame in NV21, its size, and how far the camera turns it from upright. */
        void onFrame(byte[] data, int width, int height, int rotation);
    }
}
