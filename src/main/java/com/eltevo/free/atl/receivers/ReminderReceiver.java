/*
 * Turns a reminder broadcast into a notification. It returns early inside the user's daily silent
 * window. When that preference is on and the screen is off, it wakes the screen for 15 seconds.
 * Finally it asks the shared ReminderState to post the reminder.
 */
package com.eltevo.free.atl.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.eltevo.free.timelog.AppPreferences;
import com.eltevo.free.atl.reminder.ReminderState;

import java.util.Calendar;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Checks whether the hour and minute of currentTime fall within from..to, with both ends
     * inclusive. Hours are compared first, and minutes only when the current hour equals an edge
     * hour. result starts false, so an hour that matches no case is outside.
     */
    private boolean isInTimeWindow(Context context, long currentTime, int fromHour, int fromMins, int toHour, int toMins) {
        boolean result = false;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);

        int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMins = calendar.get(Calendar.MINUTE);

        // A start hour after the end hour means the window crosses midnight. For 22:30 to 06:15,
        // hours 3 and 23 are inside, hour 22 needs minutes of 30 or more, hour 6 needs 15 or less,
        // and hour 10 matches no branch and stays false.
        if (fromHour > toHour) {
            // check if is in range (the window wraps past midnight)
            if ((currentHours < fromHour && currentHours < toHour)
                    || (currentHours > fromHour && currentHours > toHour)) {
                result = true;
            } else {
                // same hour?
                if (currentHours == fromHour && currentHours == toHour) {
                    if (currentMins < fromMins || currentMins > toMins) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else if (currentHours == fromHour) { // is currentHours out
                    // of left edge?
                    if (currentMins < fromMins){ // minutes are before left edge
                        result = false;
                    } else {
                        result = true;
                    }
                } else if (currentHours == toHour) { // is currentHours out
                    // of right edge?
                    if (currentMins > toMins) { // minutes are after right edge
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } else if (fromHour < toHour) {
            // check if is in range
            if ((currentHours > fromHour && currentHours < toHour)) {
                // Hours strictly between the edges are inside, e.g. 10 through 16 for 09:00 to
                // 17:30; hour 9 and hour 17 go to the edge minute checks below.
                result = true;
            } else {
                // same hour?
                if (currentHours == fromHour && currentHours == toHour) {
                    if (currentMins < fromMins || currentMins > toMins) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else if (currentHours == fromHour) { // is currentHours out of
                    // left edge?
                    if (currentMins < fromMins) { // minutes are before left edge
                        result = false;
                    } else {
                        result = true;
                    }
                } else if (currentHours == toHour) { // is currentHours out of
                    // right edge?
                    if (currentMins > toMins) { // minutes are after right edge
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } else {
            // from and to hours are the same. check for minutes
            if (fromHour == currentHours) {
                // With equal hours, e.g. 12:10 to 12:40, only hour 12 can match, and only with
                // minutes 10 through 40.
                if (currentMins < fromMins || currentMins > toMins) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {


        if (AppPreferences.isReminderSilentTimeEnabled(context)) {
            // get fromhour, fromminutes, tohour and tominutes
            Calendar calendar = Calendar.getInstance();
            // Only the clock part of the stored dates is kept, read in the default time zone, so
            // the window repeats daily.
            calendar.setTime(AppPreferences.getSilentTimeFrom(context));
            int fromHours = calendar.get(Calendar.HOUR_OF_DAY);
            int fromMinutes = calendar.get(Calendar.MINUTE);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(AppPreferences.getSilentTimeTo(context));
            int toHours = calendar2.get(Calendar.HOUR_OF_DAY);
            int toMinutes = calendar2.get(Calendar.MINUTE);

            if (isInTimeWindow(context, System.currentTimeMillis(), fromHours, fromMinutes, toHours, toMinutes)) {
                return;
            }

        }

        if (AppPreferences.isReminderScreenOn(context)) {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (!pm.isScreenOn()) {
                // ACQUIRE_CAUSES_WAKEUP lights the screen when the lock is taken. The 15000 ms
                // timeout frees each lock by itself even if the posted releaser never runs.
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE,
                        "MyLock");
                wl.acquire(15000);

                PowerManager.WakeLock plw = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                plw.acquire(15000);

                // The Handler binds to the calling thread's looper and runs WakeLockReleaser after
                // the same 15 seconds.
                Handler handler = new Handler();
                handler.postDelayed(new WakeLockReleaser(this, wl, plw), 15000);
            }
        }

        // Posted whether or not the screen was woken; only the silent window stops it.
        ReminderState.getInstance(context).notifyReminder();
    }

}
