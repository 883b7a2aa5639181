package com.garlavik.flashoncallandsms;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.atomic.AtomicInteger;

/** Test shadow of the camera: counts opens, and first releases that come after the torch was on. */
@Implements(Camera.class)
public class CountingCamera extends ShadowCamera {

    /**
     * Static because each opened camera gets its own shadow. Tests call reset() so counts don't
     * carry over between them.
     */
    static final AtomicInteger opens = new AtomicInteger();
    static final AtomicInteger torchReleases = new AtomicInteger();

    static void reset() {
        opens.set(0);
        torchReleases.set(0);
    }

    @Implementation
    protected static Camera open() {
        opens.incrementAndGet();
        return ShadowCamera.open();
    }

    @Implementation
    protected void release() {
        // The finalizer releases a collected camera again; only the first release counts.
        if (!isReleased() && Camera.Parameters.FLASH_MODE_TORCH.equals(getParameters().getFlashMode())) {
            torchReleases.incrementAndGet();
        }
        // Must come after the check, because isReleased() turns true once the camera is released.
        super.release();
    }
}
