/*
 * Stand-in for the camera library's view (com.zalvatra.cameraviewplus, a device library that
 * can't be had here), on the platform's android.hardware.Camera: it shows the preview, hands
 * each preview frame to the frame listener, and takes the picture from the latest frame.
 */
package com.zalvatra.cameraviewplus.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;
import java.io.IOException;

public class CameraView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap, int rotationDegrees);
    }

    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    private final TextureView preview;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int orientation;
    private byte[] lastFrame;
    private OnPictureTakenListener pictureTakenListener;
    private OnFocusLockedListener focusLockedListener;
    private CameraViewImpl.OnFrameListener frameListener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextureView(context);
        preview.setSurfaceTextureListener(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (camera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) continue;
            orientation = info.orientation;
            camera = Camera.open(id);
            camera.setPreviewCallback((data, cam) -> {
                lastFrame = data;
                Camera.Size size = cam.getParameters().getPreviewSize();
                if (frameListener != null) frameListener.onFrame(data, size.width, size.height, orientation);
            });
            if (preview.isAvailable()) onSurfaceTextureAvailable(preview.getSurfaceTexture(), 0, 0);
            return;
        }
    }

    public void stop() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** Locks focus, then hands the latest preview frame over as the picture. */
    public void takePicture() {
        if (camera == null || lastFrame == null) return;
        if (focusLockedListener != null) focusLockedListener.onFocusLocked();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (pictureTakenListener != null) pictureTakenListener.onPictureTaken(picture(lastFrame, size.width, size.height), orientation);
    }

    /** The NV21 frame as a mutable ARGB picture (BT.601 colours). */
    private static Bitmap picture(byte[] frame, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                int luma = 1192 * Math.max((frame[y * width + x] & 0xFF) - 16, 0);
                int v = (frame[chroma] & 0xFF) - 128;
                int u = (frame[chroma + 1] & 0xFF) - 128;
                int r = Math.min(Math.max((luma + 1634 * v) >> 10, 0), 255);
                int g = Math.min(Math.max((luma - 833 * v - 400 * u) >> 10, 0), 255);
                int b = Math.min(Math.max((luma + 2066 * u) >> 10, 0), 255);
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    public void switchCamera() {
        boolean running = camera != null;
        stop();
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (running) start();
    }

    public int getFacing() {
        return facing;
    }

    /** How far the sensor is turned from the device's natural orientation, in degrees. */
    public int getDefaultOrientation() {
        return orientation;
    }

    public void setOnPictureTakenListener(OnPictureTakenListener listener) {
        pictureTakenListener = listener;
    }

    public void setOnFocusLockedListener(OnFocusLockedListener listener) {
        focusLockedListener = listener;
    }

    public void setOnFrameListener(CameraViewImpl.OnFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera == null) return;
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
