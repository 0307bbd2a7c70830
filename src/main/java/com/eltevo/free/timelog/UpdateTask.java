/*
 * Timer task that hands a tick to the UI thread of the timer screen.
 */
package com.eltevo.free.timelog;

import java.util.TimerTask;

class UpdateTask extends TimerTask {

    final TimerActivity activity;

    UpdateTask(TimerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs off the UI thread, so the shared tickRunnable is posted to it.
        activity.runOnUiThread(activity.tickRunnable);
    }
}
