/*
 * Enables both time pickers while the check box is checked and disables them otherwise; nothing is
 * stored here, and the settings activity is not used.
 */
package com.eltevo.free.timelog;

import android.widget.CompoundButton;
import android.widget.TimePicker;

/**
 * Time picker toggle listener.
 */
class TimePickerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;
    final TimePicker startPicker;
    final TimePicker endPicker;

    TimePickerToggleListener(SettingsActivity settingsActivity, TimePicker startPicker, TimePicker endPicker) {
        this.settingsActivity = settingsActivity;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        startPicker.setEnabled(isChecked);
        endPicker.setEnabled(isChecked);
    }
}
