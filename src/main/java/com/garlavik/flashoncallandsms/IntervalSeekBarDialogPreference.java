/*
 * A seek-bar dialog preference for the flash interval that also drives FlashLightService as a live
 * preview. Binding the dialog starts the service flashing. Each move of the bar saves the value
 * and changes the interval used by the running loop. Closing the dialog clears the continue flag,
 * so the loop ends after its current cycle.
 */
package com.garlavik.flashoncallandsms;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class IntervalSeekBarDialogPreference extends DialogPreference
        implements SeekBar.OnSeekBarChangeListener {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    private SeekBar seekBar;

    private Context context;

    private int defaultValue;

    private int value;

    private int maxValue;

    public IntervalSeekBarDialogPreference(Context context,
                                           AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The default maximum of 1800 plus the 200 ms floor gives intervals from 200 to 2000 ms.
        maxValue = attrs.getAttributeIntValue(NAMESPACE, "max",
                Constants.FLASH_INTERVAL_MAX_VALUE);
        defaultValue = attrs.getAttributeIntValue(NAMESPACE,
                "defaultValue", Constants.FLASH_INTERVAL_DEFAULT_VALUE);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 16, 0, 16);

        value = getPersistedInt(defaultValue);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // Progress is set before the maximum, as in the blink-count dialog; setMax clamps any
        // stored value that is above maxValue.
        seekBar.setProgress(value);
        seekBar.setMax(maxValue);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        seekBar.setProgress(value);
        try {
            // The interval and the flag must be set before startService, so that the service's
            // first loop check sees true. A stored value of 300 gives a 500 ms flash.
            FlashLightService.setFlashInterval(value + Constants.FLASH_INTERVAL_MIN_VALUE);
            FlashLightService.setContinueFlash(true);
            Intent flashServiceIntent = new Intent(context, FlashLightService.class);
            context.startService(flashServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Runs for both OK and cancel, so the preview stops either way. The saved value is kept,
        // because each move was already saved.
        stopFlashService();
    }

    private void stopFlashService() {
        try {
            // The service loop sees false at its next check and exits after switching the torch
            // off.
            FlashLightService.setContinueFlash(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Changes the shared static field, which the service's next sleep reads, so the preview
        // speed follows the bar without restarting the service.
        FlashLightService.setFlashInterval(newValue + Constants.FLASH_INTERVAL_MIN_VALUE);
        persistInt(newValue);
        callChangeListener(newValue);
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
    }

}
