/*
 * On a dialog click, empties the time log table through TimeLogLoader.resetTable and then shows a
 * long toast saying the data was cleared.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.eltevo.free.atl.data.TimeLogLoader;

class ClearDataListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearDataListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reset runs on the UI thread inside the click, so the toast appears only after it
        // returns.
        TimeLogLoader loader = new TimeLogLoader(settingsActivity);
        loader.resetTable();
        Toast.makeText(settingsActivity, settingsActivity.getResources().getString(R.string.data_cleared), Toast.LENGTH_LONG).show();
    }
}
