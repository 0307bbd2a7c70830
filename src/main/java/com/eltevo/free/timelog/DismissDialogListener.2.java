package com.eltevo.free.timelog;

import android.content.DialogInterface;

/**
 * Removes a managed dialog from the activity once it is dismissed, so it is built again the next
 * time it is shown.
 */
class DismissDialogListener implements DialogInterface.OnDismissListener {

    final TimelogsActivity activity;
    final int dialogId;

    DismissDialogListener(TimelogsActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
