/*
 * On each broadcast it receives, it gives one torch flash of the stored interval plus 200 ms, if
 * both the master switch and the SMS switch are on. No blink count is used here.
 */
package com.garlavik.flashoncallandsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IncomingSmsHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean alertsIsEnabled = preferences.getBoolean(Constants.ALERTS_KEY, true);
        boolean smsAlertsIsEnabled = preferences.getBoolean(Constants.SMS_ALERTS_KEY, true);
        int flashInterval = preferences.getInt(Constants.FLASH_INTERVAL_KEY,
                Constants.FLASH_INTERVAL_DEFAULT_VALUE);
        // The default of 300 gives a 500 ms flash.
        flashInterval += Constants.FLASH_INTERVAL_MIN_VALUE;

        if (!alertsIsEnabled || !smsAlertsIsEnabled) {
            return;
        }
        // Runs directly inside onReceive, so the receiver's thread stays busy for the whole flash.
        try {
            CameraFlash.turnFlashLightOn(context);
            Thread.sleep(flashInterval);
            CameraFlash.turnFlashLightOff();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
