/*
 * When the dialog is dismissed, removes the dialog with the stored id from the activity's managed
 * dialogs, so the next showDialog for that id builds it again.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class DateDialogDismissListener implements DialogInterface.OnDismissListener {
    final TimelogActivity activity;
    final int dialogId;

    DateDialogDismissListener(TimelogActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
