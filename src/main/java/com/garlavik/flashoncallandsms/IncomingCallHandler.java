/*
 * Flashes the torch when the phone starts ringing, if both the master switch and the call switch
 * allow it. The blink count and interval come from the default preferences. The blinking runs on a
 * separate thread while the broadcast is kept pending.
 */
package com.garlavik.flashoncallandsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class IncomingCallHandler extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

        boolean ringing = false;
        Bundle bundle = intent.getExtras();
        // With no extras, ringing stays false and the method returns. Only the RINGING state
        // triggers a flash; other call-state broadcasts are dropped.
        if (bundle != null) {
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                ringing = true;
            }
        }

        if (!ringing) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean alertsIsEnabled = preferences.getBoolean(Constants.ALERTS_KEY, true);
        boolean callAlertsIsEnabled = preferences.getBoolean(Constants.CALL_ALERTS_KEY, true);
        int flashInterval = preferences.getInt(Constants.FLASH_INTERVAL_KEY,
                Constants.FLASH_INTERVAL_DEFAULT_VALUE);
        int blinkCount = preferences.getInt(Constants.BLINK_COUNT,
                Constants.BLINK_COUNT_DEFAULT_VALUE);
        // Turns the stored offset into milliseconds: a stored 300 becomes 500 ms.
        flashInterval += Constants.FLASH_INTERVAL_MIN_VALUE;
        // The stored blink count starts at 0, so a stored 0 still gives one blink.
        blinkCount += 1;

        if (!alertsIsEnabled || !callAlertsIsEnabled) {
            return;
        }

        // Blinks on a worker thread, so that the receiver returns at once; with defaults this is 3
        // blinks times 2 times 500 ms, or 3 seconds.
        final PendingResult result = goAsync();
        // The values are copied into final locals so the anonymous Runnable can read them.
        final int blinks = blinkCount;
        final int interval = flashInterval;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Counts down from blinks to 1, so the loop runs exactly blinks times, and
                    // each pass ends with the torch off.
                    for (int i = blinks; i >= 1; i--) {
                        CameraFlash.turnFlashLightOn(context);
                        Thread.sleep(interval);
                        CameraFlash.turnFlashLightOff();
                        Thread.sleep(interval);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the broadcast is released even when a sleep is interrupted or
                    // the camera throws.
                    result.finish();
                }
            }
        }).start();
    }
}
