/*
 * Broadcast receiver that refreshes the timer screen's date text whenever it receives an intent.
 */
package com.eltevo.free.timelog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeChangeReceiver extends BroadcastReceiver {

    final TimerActivity activity;

    TimeChangeReceiver(TimerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; any intent the receiver is registered for triggers the
        // refresh.
        activity.updateDateText();
    }
}
