/*
 * Does nothing on a dialog button click, so the dialog just closes; the stored settings activity
 * is not used here.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * Keep dialog listener.
 */
class KeepDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    KeepDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
