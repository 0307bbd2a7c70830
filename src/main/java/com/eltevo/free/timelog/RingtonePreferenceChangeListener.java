/*
 * Shows the chosen ringtone's title as the summary, reschedules the reminder alarm and returns
 * true so the framework stores the new ringtone value.
 */
package com.eltevo.free.timelog;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.RingtonePreference;

import com.eltevo.free.atl.reminder.AlarmScheduler;

/**
 * Ringtone preference change listener.
 */
class RingtonePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settingsActivity;

    RingtonePreferenceChangeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        final RingtonePreference ringtonePref = (RingtonePreference) p;
        Ringtone ringtone = RingtoneManager.getRingtone(settingsActivity, Uri.parse(newValue.toString()));
        // If RingtoneManager returns no ringtone for the URI, the summary is left blank.
        ringtonePref.setSummary(ringtone == null ? "" : ringtone.getTitle(settingsActivity));
        // This call comes before the framework stores the new value, which happens only after the
        // listener returns true.
        AlarmScheduler.scheduleReminder(settingsActivity);
        return true;
    }
}
