/*
 * Dialog button handler for the timer screen that does nothing when pressed.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

class TimerNoOpClickListener implements DialogInterface.OnClickListener {

    final TimerActivity activity;

    TimerNoOpClickListener(TimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
