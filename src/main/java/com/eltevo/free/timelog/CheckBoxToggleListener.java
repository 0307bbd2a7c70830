/*
 * Applies a check box change by hand, enables or disables the activity's ringtone preference to
 * match, and reschedules the reminder alarm.
 */
package com.eltevo.free.timelog;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.eltevo.free.atl.reminder.AlarmScheduler;

/**
 * Check box toggle listener.
 */
class CheckBoxToggleListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;
    final CheckBoxPreference preference;

    CheckBoxToggleListener(SettingsActivity settingsActivity, CheckBoxPreference preference) {
        this.settingsActivity = settingsActivity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        // The ringtone preference is usable only while this box is checked; the two are updated
        // together in each branch.
        if (newValue.toString().equals("true")) {
            preference.setChecked(true);
            settingsActivity.ringtonePref.setEnabled(true);
        } else {
            preference.setChecked(false);
            settingsActivity.ringtonePref.setEnabled(false);
        }
        // Rescheduling runs on every change, after both preferences are updated; returning false
        // keeps the framework from applying the value again.
        AlarmScheduler.scheduleReminder(settingsActivity);
        return false;
    }
}
