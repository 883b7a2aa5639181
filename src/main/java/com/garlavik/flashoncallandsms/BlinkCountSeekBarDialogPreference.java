/*
 * A dialog preference holding a single SeekBar. Each move of the bar is saved under the
 * preference's key straight away. The bar runs from 0 to the XML android:max attribute, or 4 by
 * default. The raw bar position is stored, with no offset added.
 */
package com.garlavik.flashoncallandsms;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class BlinkCountSeekBarDialogPreference extends DialogPreference
        implements SeekBar.OnSeekBarChangeListener {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    private SeekBar seekBar;

    private Context context;

    private int defaultValue;

    private int value;

    private int maxValue;

    public BlinkCountSeekBarDialogPreference(Context context,
                                             AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both attributes are read from the android namespace, so they are written as android:max
        // and android:defaultValue in the preference XML.
        maxValue = attrs.getAttributeIntValue(NAMESPACE, "max",
                Constants.BLINK_COUNT_MAX_VALUE);
        defaultValue = attrs.getAttributeIntValue(NAMESPACE,
                "defaultValue", Constants.BLINK_COUNT_DEFAULT_VALUE);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 16, 0, 16);

        // Falls back to defaultValue, which is 2 unless the XML says otherwise, when nothing is
        // stored yet.
        value = getPersistedInt(defaultValue);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is attached before this call, so setting the progress can fire
        // onProgressChanged and save the same value again. setMax runs afterwards and clamps a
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
        // Restores the bar to the value read in onCreateDialogView each time the dialog is bound.
        seekBar.setProgress(value);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Nothing is rolled back here, so cancelling keeps whatever the bar last saved.
        super.onDialogClosed(positiveResult);
    }

    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Saves the value before notifying listeners, on every change, whether it came from touch
        // or from code.
        persistInt(newValue);
        callChangeListener(newValue);
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
    }

}
