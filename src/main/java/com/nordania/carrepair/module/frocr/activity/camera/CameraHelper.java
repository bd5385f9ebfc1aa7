/*
 * Configures a legacy android.hardware.Camera for the photo screen. attach must run first, because
 * it stores the screen size in the static fields that getPreviewSize reads, and before that both
 * are zero. bindCamera rotates the preview, getPreviewSize and chooseSize pick sizes, and the
 * flash methods change one parameter. The singleton itself holds no state; the two static screen
 * fields are all that is shared.
 */
package com.nordania.carrepair.module.frocr.activity.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;

import com.mj.library.util.ScreenUtil;
import com.nordania.carrepair.util.ImageFileUtils;

import java.util.List;

/**
 * Camera settings of the photo screen: the screen size, the display orientation, the preview and picture sizes and
 * the flash.
 */
public class CameraHelper {
    public static int screenWidth;
    public static int screenHeight;
    private static final CameraHelper INSTANCE = new CameraHelper();

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the screen size of the activity that is about to use the camera.
     */
    public static void attach(Activity activity) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);
    }

    /**
     * Turns the preview upright for the activity's rotation and the camera's mounting.
     */
    public void bindCamera(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // getRotation returns 0 to 3 for the four Surface rotations, so multiplying by 90 gives
        // degrees.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras mirror the preview, so the sum is subtracted from 360; with
            // orientation 270 and rotation 90, (270 + 90) % 360 = 0, and (360 - 0) % 360 = 0.
            camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        } else {
            // Back camera: orientation 90 with the device at rotation 0 gives 90, and at rotation
            // 90 gives (90 - 90 + 360) % 360 = 0.
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }
    }

    /**
     * The supported preview size closest to the screen (in the camera's landscape terms).
     */
    public static Camera.Size getPreviewSize(Camera camera) {
        Point size = ImageFileUtils.findClosestPreviewSize(camera.getParameters(), new Point(screenWidth, screenHeight));
        // Size is an inner class of Camera, so it can only be created through a Camera instance.
        return camera.new Size(size.x, size.y);
    }

    /**
     * The largest of the sizes whose shape is nearest to the screen's.
     */
    public Camera.Size chooseSize(List<Camera.Size> sizes, int screenW, int screenH) {
        // Long side over short side, so portrait and landscape screens give the same ratio;
        // 1080x1920 gives about 1.777.
        float ratio = (float) Math.max(screenW, screenH) / Math.min(screenW, screenH);
        // An empty list throws here; otherwise the first size is the starting best.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            // A size wins if its shape is closer by more than 0.05, or within 0.05 and larger in
            // area; with ratio 1.777, 1920x1080 replaces 1280x720 because both have a diff of 0
            // and it is larger.
            if (diff < bestDiff - 0.05f || (diff <= bestDiff + 0.05f && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    public void turnOnFlash(Camera camera) {
        setFlashMode(camera, true);
    }

    public void turnOffFlash(Camera camera) {
        setFlashMode(camera, false);
    }

    /**
     * The torch where the camera has one, else the flash on; off. Nothing when the camera is released.
     */
    private void setFlashMode(Camera camera, boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Null means the camera reports no flash modes at all, so nothing is changed.
        if (modes == null) {
            return;
        }
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // The torch keeps the light on during preview; a camera without it falls back to flash on,
        // which fires only when a picture is taken.
        if (on && !modes.contains(mode)) {
            mode = Camera.Parameters.FLASH_MODE_ON;
        }
        // A mode missing from the supported list is never set, so a camera lacking it keeps its
        // current parameters.
        if (modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
