/*
 * Blinks the flash repeatedly on the service's worker thread until another component clears
 * continueFlash. Both settings are static and can be set before or while the loop runs, so a new
 * interval takes effect at the next sleep.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.app.IntentService;
import android.content.Intent;

public class FlashLightService extends IntentService {
    private static volatile boolean continueFlash;
    private static int flashInterval;

    public FlashLightService() {
        super("FlashLightService");
    }

    public static void setContinueFlash(boolean flashStatus) {
        continueFlash = flashStatus;
    }

    public static void setFlashInterval(int interval) {
        flashInterval = interval;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            while (continueFlash) {
                CameraFlash.turnFlashLightOn(this);
                Thread.sleep(flashInterval);
                CameraFlash.turnFlashLightOff();
                // Skips the off-phase pause once stopped, so the service ends sooner.
                if (continueFlash) {
                    Thread.sleep(flashInterval);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
