/*
 * Keeps at most one repeating reminder alarm, which broadcasts to ReminderReceiver and is aligned
 * to the running timer's start time. scheduleReminder clears any old alarm first and sets a new
 * one only while a timer runs and the interval preference is positive.
 */
package com.eltevo.free.atl.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eltevo.free.timelog.AppPreferences;
import com.eltevo.free.atl.receivers.ReminderReceiver;

public class AlarmScheduler {

  public static void scheduleReminder(Context context) {
    cancelReminder(context);
    // The stored string is used as milliseconds because it goes straight to setRepeating; its
    // default "0" means no alarm is set.
    int reminderInterval = Integer.valueOf(AppPreferences.getReminderInterval(context));
    if (ReminderState.getInstance(context).isRunning() && reminderInterval > 0) {
      AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent intent = new Intent(context, ReminderReceiver.class);
      PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
          intent, 0);
      long refTimeMillis = ReminderState.getInstance(context).getStartTime();
      long now = System.currentTimeMillis();
      // Example: start 1000, now 2500, interval 1000 steps 1000, 2000, 3000, so the first alarm
      // fires at 3000 and then every 1000.
      long nextTriggerTime = refTimeMillis;
      // advance to the first interval step that is not in the past
      while (nextTriggerTime < now) {
        nextTriggerTime += reminderInterval;
      }
      alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTriggerTime,
          reminderInterval, alarmIntent);
    }
  }

  public static void cancelReminder(Context context) {
    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(context, ReminderReceiver.class);
    // Built like the scheduling intent, with the same receiver and request code 0, so the system
    // matches it to that alarm and cancels it.
    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    try {
      alarmMgr.cancel(alarmIntent);
    } catch (Exception e) {
      Log.e("ATLAlarmManager", "AlarmManager update was not canceled. " + e.toString());
    }
  }

}
