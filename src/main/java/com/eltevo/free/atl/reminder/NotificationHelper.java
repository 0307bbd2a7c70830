/*
 * Posts and removes two notifications: a timer notice under id 1 and a reminder alert under id 2.
 * The constructor sets up one builder with the icon, an app-name title and ticker, and a tap
 * intent that opens TabBarActivity. Both show methods reuse that builder, so values one of them
 * leaves set, such as the when time, carry into the next notification from the same helper.
 */
package com.eltevo.free.atl.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.eltevo.free.timelog.AppPreferences;
import com.eltevo.free.timelog.R;
import com.eltevo.free.timelog.TabBarActivity;
import com.eltevo.free.atl.model.Category;

public class NotificationHelper {
  
  private Context context;
  
  private NotificationManager manager;
  private NotificationCompat.Builder builder;
  
  public NotificationHelper(Context context) {
    this.context = context;
    
    manager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);

    Intent i = new Intent(context, TabBarActivity.class);
    i.putExtra("notification", true);
    // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
    // instead of keeping its old ones.
    PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    builder = new NotificationCompat.Builder(context);
    builder.setContentIntent(intent)
            .setSmallIcon(R.drawable.ic_notification)
            .setTicker(getAppName())
            .setContentTitle(getAppName());
  }
  
  private String buildCategoryText(Category category) {
      return context.getResources().getString(R.string.category) + ": " + category.getName();
  }
  
  private String getAppName() {
      return context.getResources().getString(R.string.AppName);
  }

  public void cancelReminderNotification() {
    manager.cancel(2);
  }

  public void showReminderNotification(long startTime, Category category) {
    builder.setOngoing(false);
    builder.setContentText(String.format(context.getResources().getString(R.string.reminder_message), category
            .getName()));
    Notification notification = builder.getNotification();

    // Vibration and sound are reset to off first, so only the preferences below can turn them on.
    notification.vibrate = new long[] {0};
    notification.sound = null;

    if (AppPreferences.isReminderVibration(context)) {
      // Values alternate wait and vibrate in milliseconds: 100 off, 250 on, 100 off, 500 on, then
      // the same again.
      notification.vibrate = new long[] { 100, 250, 100, 500, 100, 250, 100, 500 }; 
    }
    
    if (AppPreferences.isReminderSound(context)) {
      notification.sound = Uri.parse(AppPreferences.getReminderRingtoneUri(context));
    }
    
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    // Any earlier reminder under id 2 is removed before the new one is posted under the same id.
    cancelReminderNotification();
    manager.notify(2, notification);
  }
  
  public void cancelTimerNotification() {
    manager.cancel(1);
  }
  
  public void showTimerNotification(long startTime, Category category) {
    builder.setOngoing(true);
    builder.setWhen(startTime).setContentText(buildCategoryText(category));
    Notification notification = builder.getNotification();

    notification.vibrate = new long[] { 0 }; 
    notification.sound = null;
    // NO_CLEAR stops the timer notice from being removed when the user clears all notifications.
    notification.flags = Notification.FLAG_NO_CLEAR;
    
    manager.notify(1, notification);
  }
  
}
