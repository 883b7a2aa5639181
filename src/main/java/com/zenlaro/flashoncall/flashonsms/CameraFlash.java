/*
 * Drives the camera flash as a torch through one shared Camera held in a static field. Both
 * methods are synchronized on the class, so the open, configure and release steps of different
 * callers do not interleave.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraFlash {
    private static Camera camera;

    public static synchronized void turnFlashLightOn(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Releases any camera still open, so a second call does not leave an earlier handle
            // held.
            turnFlashLightOff();
            camera = Camera.open();
            try {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(p);
                camera.startPreview();
            } catch (RuntimeException e) {
                turnFlashLightOff();
                throw e;
            }
        }
    }

    public static synchronized void turnFlashLightOff() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
