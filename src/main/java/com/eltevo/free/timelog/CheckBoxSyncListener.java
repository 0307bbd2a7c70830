/*
 * Applies a check box change by hand, as CheckBoxPreferenceListener does, and then reschedules the
 * reminder alarm through AlarmScheduler.
 */
package com.eltevo.free.timelog;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.eltevo.free.atl.reminder.AlarmScheduler;

/**
 * Check box sync listener.
 */
class CheckBoxSyncListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;
    final CheckBoxPreference preference;

    CheckBoxSyncListener(SettingsActivity settingsActivity, CheckBoxPreference preference) {
        this.settingsActivity = settingsActivity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        if (newValue.toString().equals("true")) {
            preference.setChecked(true);
        } else {
            preference.setChecked(false);
        }
        // Runs for both checked and unchecked, after the new state is set; false is returned
        // because setChecked has already applied the value.
        AlarmScheduler.scheduleReminder(settingsActivity);
        return false;
    }
}
