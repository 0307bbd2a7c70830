/*
 * Timer task that hands a tick to the UI thread of the timer screen.
 */
package com.eltevo.free.timelog;

import java.util.TimerTask;

class TickTask extends TimerTask {

    final TimerActivity activity;

    TickTask(TimerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so the shared tickRunnable is posted there.
        activity.runOnUiThread(activity.tickRunnable);
    }
}
