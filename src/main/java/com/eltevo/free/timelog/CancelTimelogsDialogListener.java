/*
 * Ignores a timelogs dialog button click so the dialog just closes; the stored activity is not
 * used here.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class CancelTimelogsDialogListener implements DialogInterface.OnClickListener {
    final TimelogsActivity activity;

    CancelTimelogsDialogListener(TimelogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
