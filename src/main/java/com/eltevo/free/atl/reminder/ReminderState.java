/*
 * Holds the timer state in the default SharedPreferences: the START_TIME key marks a timer as
 * running, and CATEGORY_ID names its category. getInstance returns one shared instance and on each
 * call rebinds its context and preferences and gives it a new NotificationHelper. Every change
 * refreshes the timer notification. If the stored category no longer loads, the timer stops and
 * both notifications are cleared.
 */
package com.eltevo.free.atl.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.model.Category;

public class ReminderState {
  
  private static final ReminderState INSTANCE = new ReminderState();
  
  private Context context;

  /**
   * Cached start time. -1 means it is either not loaded yet or no timer runs, and getStartTime
   * reloads it from preferences in that case.
   */
  private long startTime = -1;
  
  private SharedPreferences prefs;
  private NotificationHelper notifications;
  
  private ReminderState() {
  }
  
  public static ReminderState getInstance(Context context) {
    INSTANCE.context = context;
    INSTANCE.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    INSTANCE.notifications = new NotificationHelper(context);
    
    return INSTANCE;
  }
  
  private void setStartTime(long startTime) {
    this.startTime = startTime;
    
    if (startTime == -1) {
      prefs.edit().remove("START_TIME").commit();
    } else {
      prefs.edit().putLong("START_TIME", this.startTime).commit();
    }
  }
  
  private void refreshTimerNotification() {
    if (getCurrentCategory() != null) {
      notifications.showTimerNotification(getStartTime(), getCurrentCategory());
    } else {
      stopTimer();
    }
  }
  
  private void clearNotifications() {
    notifications.cancelTimerNotification();
    notifications.cancelReminderNotification();
  }
  
  private Category getCurrentCategory() {
    CategoryLoader categoryLoader = new CategoryLoader(context);
    return categoryLoader.getCategory(getCategoryId());
  }
  
  public void refreshRunningNotification() {
    if (isRunning()) refreshTimerNotification();
  }
  
  public void startTimer(long categoryId) {
    setStartTime(System.currentTimeMillis());
    setCategoryId(categoryId);
    // setCategoryId has already refreshed the notification once, because the start time was stored
    // first; this call refreshes it a second time.
    refreshTimerNotification();
  }
  
  public void setCategoryId(long categoryId) {
    if (categoryId == -1) {
      prefs.edit().remove("CATEGORY_ID").commit();
    } else {
      prefs.edit().putLong("CATEGORY_ID", categoryId).commit();
    }
    
    if (isRunning()) refreshTimerNotification();
  }
  
  public boolean isRunning() {
    return prefs.contains("START_TIME");
  }
  
  public void stopTimer() {
    // The start time goes first: while it is stored, clearing the category would count as a
    // running timer without a category and stop it again.
    setStartTime(-1);
    setCategoryId(-1);
    clearNotifications();
  }
  
  public long getStartTime() {
    if (startTime == -1) startTime = prefs.getLong("START_TIME", -1);
    return startTime;
  }
  
  public long getElapsedTime() {
    // Example: a timer started at 10000, read at 70000, gives 60000; with no timer the result is
    // 0.
    return getStartTime() == -1 ? 0 : System.currentTimeMillis() - getStartTime();
  }
  
  public long getCategoryId() {
    return prefs.getLong("CATEGORY_ID", -1);
  }
  
  public void notifyReminder() {
    // When the stored category does not load, no reminder is shown and the timer is stopped
    // instead.
    if (getCurrentCategory() != null) {
      notifications.showReminderNotification(getStartTime(), getCurrentCategory());
    } else {
      stopTimer();
    }
  }

}
