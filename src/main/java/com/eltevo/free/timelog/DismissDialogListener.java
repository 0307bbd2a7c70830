/*
 * Does nothing on a button click, and on dismiss removes the stored dialog id from the
 * TimelogsActivity's managed dialogs so that dialog is rebuilt next time.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener.
 */
class DismissDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    final SettingsActivity settingsActivity;

    final TimelogsActivity activity;
    final int dialogId;

    /**
     * Leaves activity null and the id 0; onDismiss uses both, so only the other constructor suits
     * use as a dismiss listener.
     */
    DismissDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        this.activity = null;
        this.dialogId = 0;
    }

    DismissDialogListener(TimelogsActivity activity, int dialogId) {
        this.settingsActivity = null;
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /* do nothing */
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
