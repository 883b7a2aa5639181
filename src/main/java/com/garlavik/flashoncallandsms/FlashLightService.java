/*
 * An IntentService that switches the torch on and off, once every flashInterval ms each way, until
 * continueFlash is cleared. Its settings arrive through static setters rather than through the
 * intent. For example, an interval of 500 gives one on-off cycle per second.
 */
package com.garlavik.flashoncallandsms;

import android.app.IntentService;
import android.content.Intent;

public class FlashLightService extends IntentService {

    /**
     * The UI thread writes this flag and the service's worker thread reads it, so volatile makes
     * the change visible to the loop.
     */
    private static volatile boolean continueFlash;
    private static int flashInterval;


    public FlashLightService() {
        super("FlashLightService");
    }

    public static void setContinueFlash(boolean continueFlashParam) {
        continueFlash = continueFlashParam;
    }

    public static void setFlashInterval(int interval) {
        flashInterval = interval;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An interrupted sleep or a camera error ends the loop. turnFlashLightOn releases the
        // camera itself before it rethrows.
        try {
            while (continueFlash) {
                CameraFlash.turnFlashLightOn(this);
                Thread.sleep(flashInterval);
                CameraFlash.turnFlashLightOff();
                // Skips the off period once flashing has been stopped, so the loop exits one
                // interval sooner.
                if (continueFlash){
                    Thread.sleep(flashInterval);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
