/*
 * Shows a single seek bar in a preference dialog for picking the blink count, bounded by the XML
 * max or BLINK_COUNT_MAX_VALUE. The stored number is read back when the dialog view is built and
 * pushed into the bar again on each bind. Every bar movement persists the new position at once and
 * notifies the change listener, so closing the dialog adds no save step.
 */
package com.zenlaro.flashoncall.flashonsms;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class BlinkCountSeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    private Context context;
    private int defaultValue;
    private int maxValue;
    private SeekBar seekBar;
    private int value;

    public BlinkCountSeekBarDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Falls back to BLINK_COUNT_MAX_VALUE and BLINK_COUNT_DEFAULT_VALUE in Constants.
        this.maxValue = attrs.getAttributeIntValue(NAMESPACE, "max", Constants.BLINK_COUNT_MAX_VALUE);
        this.defaultValue = attrs.getAttributeIntValue(NAMESPACE, "defaultValue", Constants.BLINK_COUNT_DEFAULT_VALUE);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 16, 0, 16);
        // Reads the saved position, or the XML default (2 unless overridden); IncomingCallHandler
        // adds one to its count, so 2 means three blinks.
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
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Saved before the dialog closes, so even a cancelled dialog keeps the last position.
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
