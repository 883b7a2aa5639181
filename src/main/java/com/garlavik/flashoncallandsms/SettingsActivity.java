/*
 * Shows the preference screen from the preferences resource, asks for camera, phone-state and SMS
 * permissions, and counts launches through AppRate. When prompting is still on and the count has
 * reached the threshold, it shows a rate dialog. The dialog's Rate button ends prompting and opens
 * the store page, and its Later button resets the count.
 */
package com.garlavik.flashoncallandsms;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {

    private static final int LAUNCHES_BEFORE_RATE_PROMPT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS}, 0);

        AppRate appRate = AppRate.getInstance(this);
        // Counted before the check, so with a fresh count the tenth launch prompts.
        appRate.incrementLaunchCount();
        if (appRate.getAppRate() && appRate.getLaunchCount() >= LAUNCHES_BEFORE_RATE_PROMPT) {
            showRateDialog(appRate);
        }
    }

    private void showRateDialog(final AppRate appRate) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Turned off first, so later launches fail the check in onCreate.
                        appRate.setAppRate(false);
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        appRate.resetLaunchCount();
                    }
                })
                .show();
    }
}
