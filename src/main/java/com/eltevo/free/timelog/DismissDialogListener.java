package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    DismissDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* do nothing */
    }
}
