/*
 * Static helpers that read and write app settings in the default SharedPreferences; each getter
 * supplies a default when its key is absent. Clock times are stored as text, the silent-time
 * bounds as "HH:mm" and the last logged time as "yyyy-MM-dd HH:mm:ss". They are formatted on write
 * and parsed back into Date on read. The reminder interval is kept as a string for the caller to
 * convert, and the ringtone is kept as a URI string.
 */
package com.eltevo.free.timelog;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {

  /**
   * These key strings are the names under which values are saved, so renaming one leaves values
   * already saved under the old name unreachable.
   */
  private static final String RATED_KEY = "RATED_KEY";

  private static final String LAST_LOGGED_TIME_KEY = "LAST_LOGGED_TIME_KEY";
  private static final String REMINDER_INTERVAL_KEY = "REMINDER_INTERVAL_KEY";
  private static final String REMINDER_VIBRATION_KEY = "REMINDER_VIBRATION_KEY";
  private static final String REMINDER_SCREEN_ON_KEY = "REMINDER_SCREEN_ON_KEY";
  private static final String REMINDER_SOUND_KEY = "REMINDER_SOUND_KEY";
  private static final String REMINDER_RINGTONE_KEY = "REMINDER_RINGTONE_KEY";
  private static final String REMINDER_SILENT_TIME_ENABLED_KEY =
      "REMINDER_SILENT_TIME_ENABLED_KEY";
  private static final String SILENT_TIME_FROM_KEY = "SILENT_TIME_FROM_KEY";
  private static final String SILENT_TIME_TO_KEY = "SILENT_TIME_TO_KEY";
  private static final String CURRENCY_KEY = "CURRENCY_KEY";
  private static final String DESCRIPTION_KEY = "DESCRIPTION_KEY";
  private static final String DESCRIPTION_CAPITALIZATION_KEY = "DESCRIPTION_CAPITALIZATION_KEY";

  public static void setSilentTimeFrom(Context context, Date date) {
    // A null date is ignored, and any value stored earlier stays in place.
    if (date != null) {
      SimpleDateFormat format = new SimpleDateFormat("HH:mm");
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(SILENT_TIME_FROM_KEY, format.format(date)).commit();
    }
  }

  public static void setReminderSilentTimeEnabled(Context context, boolean reminderSilentTimeEnabled) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(REMINDER_SILENT_TIME_ENABLED_KEY, reminderSilentTimeEnabled).commit();
  }

  public static boolean isRated(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(RATED_KEY, false);
  }

  public static void setSilentTimeTo(Context context, Date date) {
    if (date != null) {
      SimpleDateFormat format = new SimpleDateFormat("HH:mm");
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(SILENT_TIME_TO_KEY, format.format(date)).commit();
    }
  }

  /**
   * Silent time stays off until it is set.
   */
  public static boolean isReminderSilentTimeEnabled(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(REMINDER_SILENT_TIME_ENABLED_KEY, false);
  }

  public static String getCurrency(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(CURRENCY_KEY, context.getResources()
                .getString(R.string.pref_currency_default_value));
  }

  public static void setLastLoggedTime(Context context, Date date) {
    if (date != null) {
      // This pattern must match the one in getLastLoggedTime, which parses the text back.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      PreferenceManager.getDefaultSharedPreferences(context).edit()
          .putString(LAST_LOGGED_TIME_KEY, format.format(date)).commit();
    }
  }

  /**
   * Descriptions count as enabled when the setting has never been saved.
   */
  public static boolean isDescriptionEnabled(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(DESCRIPTION_KEY, true);
  }

  public static boolean isDescriptionCapitalization(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(DESCRIPTION_CAPITALIZATION_KEY, false);
  }

  public static String getReminderInterval(Context context) {
    // The default "0" means no interval. AlarmScheduler parses the value with Integer.valueOf and
    // schedules only when it is above zero.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(REMINDER_INTERVAL_KEY, "0");
  }

  public static boolean isReminderVibration(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(REMINDER_VIBRATION_KEY, true);
  }

  public static boolean isReminderScreenOn(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(REMINDER_SCREEN_ON_KEY, true);
  }

  public static boolean isReminderSound(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(REMINDER_SOUND_KEY,
        false);
  }

  public static String getReminderRingtoneTitle(Context context) {
    Ringtone ringtone = RingtoneManager.getRingtone(context,
        Uri.parse(getReminderRingtoneUri(context)));
    // When RingtoneManager returns no ringtone for the URI, the title is an empty string rather
    // than a failure.
    return ringtone == null ? "" : ringtone.getTitle(context);
  }

  public static String getReminderRingtoneUri(Context context) {
    // Falls back to the system's default notification sound URI when no ringtone has been chosen.
    return PreferenceManager
        .getDefaultSharedPreferences(context)
        .getString(REMINDER_RINGTONE_KEY,
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
  }

  public static Date getSilentTimeFrom(Context context) {
    Date date;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    // The default window starts at 23:00.
    String dateString = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(SILENT_TIME_FROM_KEY, "23:00");
    try {
      // Parsing "HH:mm" gives a Date on 1 January 1970 at that time in the default time zone, so
      // only the hour and minute carry meaning.
      date = format.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
      // Text that cannot be parsed falls back to the current moment instead of failing.
      date = new Date();
    }
    return date;
  }

  public static Date getSilentTimeTo(Context context) {
    Date date;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    // The default window ends at 06:00, earlier than the 23:00 start, so the default silent time
    // spans midnight.
    String dateString = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(SILENT_TIME_TO_KEY, "06:00");
    try {
      date = format.parse(dateString);
    } catch (ParseException e) {
      e.printStackTrace();
      date = new Date();
    }
    return date;
  }

  public static Date getLastLoggedTime(Context context) {
    Date date = null;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // With no stored value the result is null; a stored value that fails to parse also gives null,
    // after its stack trace is printed.
    String dateString = PreferenceManager.getDefaultSharedPreferences(context)
        .getString(LAST_LOGGED_TIME_KEY, null);
    try {
      if (dateString != null) {
        date = format.parse(dateString);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }
}
