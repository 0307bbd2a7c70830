/*
 * Does nothing on a dialog button click, so the dialog just closes; the stored settings activity
 * is not used here.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * Cancel dialog listener.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    CancelDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
