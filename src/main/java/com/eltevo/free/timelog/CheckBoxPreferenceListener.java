/*
 * Applies a check box change by hand, setting the checked state from the new value, then returns
 * false so the framework doesn't apply the change a second time.
 */
package com.eltevo.free.timelog;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Check box preference listener.
 */
class CheckBoxPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;
    final CheckBoxPreference preference;

    CheckBoxPreferenceListener(SettingsActivity settingsActivity, CheckBoxPreference preference) {
        this.settingsActivity = settingsActivity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        // Only the exact string "true" checks the box; any other value unchecks it.
        if (newValue.toString().equals("true")) {
            preference.setChecked(true);
        } else {
            preference.setChecked(false);
        }
        return false;
    }
}
