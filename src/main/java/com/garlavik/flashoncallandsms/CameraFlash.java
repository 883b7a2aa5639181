package com.garlavik.flashoncallandsms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraFlash {

    private static Camera camera;

    /**
     * Returns without touching any camera on devices that report no flash.
     */
    public static synchronized void turnFlashLightOn(Context context){
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return;
        }
        turnFlashLightOff(); //Previous turn will ensure that if there is a session initiated, it will be closed and released.
        camera = Camera.open();
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview(); //once the camera is selected, call the method setParameters(), startPreview(). And when the camera is of no use, stopPreview() and release().
        } catch (RuntimeException e) {
            turnFlashLightOff();
            throw e;
        }
    }

    /**
     * Safe to call repeatedly; a null camera means no session is open.
     */
    public static synchronized void turnFlashLightOff() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
