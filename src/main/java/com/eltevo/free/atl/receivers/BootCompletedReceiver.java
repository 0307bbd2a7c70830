/*
 * Asks the shared ReminderState to rebuild its running notification whenever any broadcast
 * arrives; the intent is never inspected.
 */
package com.eltevo.free.atl.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltevo.free.atl.reminder.ReminderState;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ReminderState.getInstance(context).refreshRunningNotification();
	}

}
