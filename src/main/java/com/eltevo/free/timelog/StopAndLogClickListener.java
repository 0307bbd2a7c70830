/*
 * Starts the timer screen's log flow with a flag saying the timer should stop once logging
 * completes.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class StopAndLogClickListener implements DialogInterface.OnClickListener {

    final TimerActivity activity;

    StopAndLogClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the call so that the log flow can read it.
        activity.stopAfterLog = true;
        // Passes null as the clicked view.
        activity.onLogClicked(null);
    }
}
