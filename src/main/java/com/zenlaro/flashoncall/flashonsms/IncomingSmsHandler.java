/*
 * Lights the flash for one interval when the global and SMS alert switches, both on by default,
 * allow it.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Gives one flash per broadcast.
 */
public class IncomingSmsHandler extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isAlertEnabled = sharedPreferences.getBoolean(Constants.ALERTS_KEY, true);
        boolean isSmsEnabled = sharedPreferences.getBoolean(Constants.SMS_ALERTS_KEY, true);
        // Same offset rule as for calls: a stored 300 gives 500 ms.
        int interval = sharedPreferences.getInt(Constants.FLASH_INTERVAL_KEY, Constants.FLASH_INTERVAL_DEFAULT_VALUE)
                + Constants.FLASH_INTERVAL_MIN_VALUE;
        if (isAlertEnabled && isSmsEnabled) {
            try {
                CameraFlash.turnFlashLightOn(context);
                // The sleep runs inside onReceive, so the receiver itself stays busy for the whole
                // interval.
                Thread.sleep(interval);
                CameraFlash.turnFlashLightOff();
            } catch (Exception ex) {
                // If turning the light on failed, CameraFlash has already released the camera
                // before the exception arrives here.
                ex.printStackTrace();
            }
        }
    }
}
