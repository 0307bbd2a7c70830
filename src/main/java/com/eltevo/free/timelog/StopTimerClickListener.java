/*
 * Stops the timer on the timer screen when the dialog button is pressed.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class StopTimerClickListener implements DialogInterface.OnClickListener {

    final TimerActivity activity;

    StopTimerClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only delegates; all the stopping work lives in TimerActivity.stopTimer.
        activity.stopTimer();
    }
}
