/*
 * Applies a list preference choice by hand: stores the value, shows the chosen entry's label as
 * the summary and reschedules the reminder alarm.
 */
package com.eltevo.free.timelog;

import android.preference.ListPreference;
import android.preference.Preference;

import com.eltevo.free.atl.reminder.AlarmScheduler;

/**
 * List preference change listener.
 */
class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;

    ListPreferenceChangeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        final ListPreference listPref = (ListPreference) p;
        listPref.setValue((String) newValue);
        listPref.setSummary(listPref.getEntry());
        AlarmScheduler.scheduleReminder(settingsActivity);
        // False stops the framework from applying the value again, since setValue above has
        // already done it.
        return false;
    }
}
