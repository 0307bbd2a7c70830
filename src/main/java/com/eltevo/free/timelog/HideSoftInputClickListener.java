/*
 * Forces the timelog screen's soft keyboard hidden when a dialog button is pressed.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.view.WindowManager.LayoutParams;

class HideSoftInputClickListener implements DialogInterface.OnClickListener {

    final TimelogsActivity activity;

    HideSoftInputClickListener(TimelogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the activity window's mode, not the dialog's, so the keyboard stays down after the
        // dialog closes.
        activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
