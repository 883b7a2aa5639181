/*
 * Flashes the camera light a set number of times when a phone-state broadcast reports ringing, if
 * both the global and the call switches are on (each defaults to on). The interval and count come
 * from preferences, then a worker thread runs the on/off cycles while the broadcast is held open
 * through goAsync.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class IncomingCallHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean incoming = false;
        Bundle bundle = intent.getExtras();
        // Only the ringing state triggers a flash. A missing EXTRA_STATE extra would throw here.
        if (bundle != null && bundle.getString(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            incoming = true;
        }
        if (incoming) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isAlertEnabled = sharedPreferences.getBoolean(Constants.ALERTS_KEY, true);
            boolean isCallEnabled = sharedPreferences.getBoolean(Constants.CALL_ALERTS_KEY, true);
            // Stored offset plus the minimum: the default 300 gives 500 ms per phase.
            int interval = sharedPreferences.getInt(Constants.FLASH_INTERVAL_KEY, Constants.FLASH_INTERVAL_DEFAULT_VALUE)
                    + Constants.FLASH_INTERVAL_MIN_VALUE;
            // Stored value plus one: bar positions 0 to 4 give 1 to 5 blinks, and the default 2
            // gives 3.
            int blinkCount = sharedPreferences.getInt(Constants.BLINK_COUNT, Constants.BLINK_COUNT_DEFAULT_VALUE) + 1;
            if (isAlertEnabled && isCallEnabled) {
                // Blinks on a worker thread, so that the receiver returns at once.
                final PendingResult result = goAsync();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each pass is one blink lasting two intervals; 3 blinks at 500 ms
                            // take about 3 seconds.
                            int i = blinkCount;
                            while (true) {
                                if (i >= 1) {
                                    try {
                                        CameraFlash.turnFlashLightOn(context);
                                        Thread.sleep(interval);
                                        CameraFlash.turnFlashLightOff();
                                        Thread.sleep(interval);
                                        i--;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        } finally {
                            // Finishing in finally releases the held broadcast on every exit path.
                            result.finish();
                        }
                    }
                }).start();
            }
        }
    }
}
