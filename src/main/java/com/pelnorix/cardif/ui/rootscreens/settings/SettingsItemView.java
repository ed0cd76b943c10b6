/*
 * One row of the settings screen, set up by one of three bind overloads as a toggle row, a
 * tappable row, or a toggle with a voltage slider. ButterKnife fills the child view fields only
 * after inflation finishes, so bind must not be called before onFinishInflate. Each overload sets
 * the label, the switch state and which views are visible. User changes go to a Callback or
 * VoltageCallback supplied by the caller.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;

import java.util.Locale;

public class SettingsItemView extends FrameLayout {

    /**
     * Receives the new checked state whenever the switch changes after its listener is attached.
     */
    public interface Callback {
        void clickSwitcher(boolean value);
    }

    public SettingsItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.settings_item_view_container)
    View content;
    @BindView(R.id.settings_item_view_label)
    TextView label;
    @BindView(R.id.settings_item_view_password)
    TextView password;
    @BindView(R.id.settings_item_view_switcher)
    Switch switcher;
    @BindView(R.id.settings_item_view_value_label)
    TextView valueLabel;
    @BindView(R.id.settings_item_view_bottom_container)
    LinearLayout bottomContainer;
    @BindView(R.id.settings_item_view_seekbar)
    SeekBar voltageSeek;
    @BindView(R.id.settings_item_view_value)
    TextView value;

    /**
     * Receives the chosen value in volts once, when the user releases the slider, not on every
     * step.
     */
    public interface VoltageCallback {
        void voltageHasChanged(float value);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields; they stay null until this call.
        ButterKnife.bind(this);
    }

    public void bind(@StringRes int title, boolean switcherState, boolean switcherEnable, boolean forceDisabledSwitcher, Callback switcherCallback) {
        label.setText(title);
        // The old listener is detached before setChecked, so restoring the stored state does not
        // fire switcherCallback.
        switcher.setOnCheckedChangeListener(null);
        switcher.setChecked(switcherState);
        // When forceDisabledSwitcher is true the switch's enabled flag is left untouched, so an
        // earlier disable stays in force.
        if (!forceDisabledSwitcher) {
            switcher.setEnabled(switcherEnable);
        }
        switcher.setOnCheckedChangeListener((buttonView, isChecked) -> switcherCallback.clickSwitcher(isChecked));
        // The row itself is made non-clickable and non-focusable, so only the switch reacts to
        // touches.
        content.setClickable(false);
        content.setFocusable(false);
    }

    /**
     * Makes the row a tappable entry: itemClick handles taps, the switch is hidden, and the
     * password text shows only when enable is true.
     */
    public void bind(@StringRes int title, OnClickListener itemClick, boolean enable) {
        label.setText(title);
        this.content.setOnClickListener(itemClick);
        password.setVisibility(enable ? VISIBLE : GONE);
        switcher.setVisibility(GONE);
        switcher.setClickable(false);
        switcher.setFocusable(false);
    }

    /**
     * voltage is a Float that is unboxed in the arithmetic below, so it must not be null.
     */
    public void bind(@StringRes int title, @StringRes int valueText, boolean switcherState, boolean switcherEnable, Float voltage, VoltageCallback voltageCallback, Callback switcherCallback) {
        switcher.setVisibility(VISIBLE);
        password.setVisibility(GONE);
        voltageSeek.setVisibility(VISIBLE);
        value.setVisibility(VISIBLE);
        bottomContainer.setVisibility(VISIBLE);
        switcher.setOnCheckedChangeListener(null);
        switcher.setChecked(switcherState);
        switcher.setEnabled(switcherEnable);
        switcher.setOnCheckedChangeListener((buttonView, isChecked) -> switcherCallback.clickSwitcher(isChecked));
        content.setClickable(false);
        content.setFocusable(false);
        label.setText(title);
        valueLabel.setText(valueText);
        // The seek bar covers 10.0 .. 12.5 V in steps of 0.1 V
        this.value.setText(String.format(Locale.getDefault(), "%.1f %s", voltage > 10f ? voltage : 10f, getResources().getString(R.string.car_view_voltage_suffix)));
        // A max of 25 gives 26 positions, and progress p maps to 10 + p/10 volts; for example,
        // progress 13 shows 11.3 and progress 25 shows 12.5.
        voltageSeek.setMax(25);
        // This is the inverse mapping, and the cast truncates rather than rounds. SeekBar clamps
        // the result, so 9.0 V gives -10, which becomes 0, and 13.0 V gives 30, which becomes 25.
        // The label above still shows 13.0, while for 9.0 it shows 10.0.
        voltageSeek.setProgress((int) ((voltage - 10f) * 10));
        voltageSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, only the label updates, so a single drag produces a single
                // callback from onStopTrackingTouch.
                value.setText(String.format(Locale.getDefault(), "%.1f %s", progress / 10f + 10f,
                    getResources().getString(R.string.car_view_voltage_suffix)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same progress-to-volts mapping as the label, so the reported value
                // matches the text shown.
                voltageCallback.voltageHasChanged(seekBar.getProgress() / 10f + 10f);
            }
        });
        // The slider follows the switch's enabled flag, and the thumb drawable is swapped to
        // match.
        voltageSeek.setEnabled(switcherEnable);
        voltageSeek.setThumb(getResources().getDrawable(switcherEnable?R.drawable.ic_seekbar_thumb_enable:R.drawable.ic_seekbar_thumb_disable));
    }

}
