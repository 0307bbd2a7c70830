/*
 * Commits RATED_KEY as true to the default shared preferences, then removes the "rate" screen from
 * the activity's happyDevCategory.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * Already rated listener.
 */
class RatedPreferenceListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    RatedPreferenceListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously on the UI thread, before the screen is removed.
        PreferenceManager.getDefaultSharedPreferences(settingsActivity).edit().putBoolean("RATED_KEY", true).commit();
        PreferenceScreen rateScreen = (PreferenceScreen) settingsActivity.findPreference("rate");
        settingsActivity.happyDevCategory.removePreference(rateScreen);
    }
}
