/*
 * When the dialog is dismissed, removes the stored dialog id from the activity's managed dialogs,
 * so the next showDialog for that id rebuilds it.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class TimeDialogDismissListener implements DialogInterface.OnDismissListener {
    final TimelogActivity activity;
    final int dialogId;

    TimeDialogDismissListener(TimelogActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
