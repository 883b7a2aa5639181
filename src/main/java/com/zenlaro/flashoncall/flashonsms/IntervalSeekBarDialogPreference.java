/*
 * Lets the user pick the flash interval with a seek bar while watching it live. Opening the dialog
 * starts FlashLightService in blinking mode; each bar movement saves the position and feeds the
 * new interval to the running loop; closing clears the service's continue flag so its loop ends.
 * Positions run from 0 to the XML max or FLASH_INTERVAL_MAX_VALUE and are stored without the
 * minimum, which every reader adds back.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class IntervalSeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    private Context context;
    private int defaultValue;
    private int maxValue;
    private SeekBar seekBar;
    private int value;

    public IntervalSeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Falls back to FLASH_INTERVAL_MAX_VALUE and FLASH_INTERVAL_DEFAULT_VALUE in Constants.
        this.maxValue = attrs.getAttributeIntValue(NAMESPACE, "max", Constants.FLASH_INTERVAL_MAX_VALUE);
        this.defaultValue = attrs.getAttributeIntValue(NAMESPACE, "defaultValue", Constants.FLASH_INTERVAL_DEFAULT_VALUE);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 16, 0, 16);
        this.value = getPersistedInt(this.defaultValue);
        this.seekBar = new SeekBar(this.context);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.setProgress(this.value);
        this.seekBar.setMax(this.maxValue);
        layout.addView(this.seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        this.seekBar.setProgress(this.value);
        try {
            // Interval and flag are set before the start so the service's loop enters with the
            // chosen speed; were the flag still false, it would return at once.
            FlashLightService.setFlashInterval(this.value + Constants.FLASH_INTERVAL_MIN_VALUE);
            FlashLightService.setContinueFlash(true);
            Intent intent = new Intent(this.context, FlashLightService.class);
            this.context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Runs for any button or dismissal, so the preview stops however the dialog is closed.
        stopFlashService();
    }

    private void stopFlashService() {
        try {
            // The loop notices on its next check, so at most the current sleep finishes before it
            // ends.
            FlashLightService.setContinueFlash(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Position 100 gives 300 ms, applied from the loop's next sleep.
        FlashLightService.setFlashInterval(newValue + Constants.FLASH_INTERVAL_MIN_VALUE);
        persistInt(newValue);
        callChangeListener(newValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }
}
