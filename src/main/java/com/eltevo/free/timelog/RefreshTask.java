/*
 * Timer task that hands a tick to the UI thread of the timer screen.
 */
package com.eltevo.free.timelog;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

    final TimerActivity activity;

    RefreshTask(TimerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs off the UI thread, so the view update is posted back to the UI thread.
        activity.runOnUiThread(activity.tickRunnable);
    }
}
