/*
 * On save, copies the dialog's check box and two time pickers into AppPreferences as the
 * silent-time switch and its start and end, refreshes the activity's summary and reschedules the
 * reminder alarm.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.eltevo.free.atl.reminder.AlarmScheduler;

import java.util.Calendar;

/**
 * Saves the reminder silent time chosen in the dialog.
 */
class SilentTimeSaveListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final CheckBox checkBox;
    final TimePicker startPicker;
    final TimePicker endPicker;

    SilentTimeSaveListener(SettingsActivity settingsActivity, CheckBox checkBox, TimePicker startPicker, TimePicker endPicker) {
        this.settingsActivity = settingsActivity;
        this.checkBox = checkBox;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        AppPreferences.setReminderSilentTimeEnabled(settingsActivity, checkBox.isChecked());
        Calendar calendar;
        // Today's date with the picker's hour and minute; seconds and milliseconds keep the
        // current time's values, so 22:30 picked gives today at 22:30 plus the current seconds.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startPicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, startPicker.getCurrentMinute());
        AppPreferences.setSilentTimeFrom(settingsActivity, calendar.getTime());

        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, endPicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, endPicker.getCurrentMinute());

        // Nothing checks that the end is after the start, so a range such as 22:00 to 07:00 is
        // stored as picked.
        AppPreferences.setSilentTimeTo(settingsActivity, calendar.getTime());
        settingsActivity.updateSilentTimeSummary();

        AlarmScheduler.scheduleReminder(settingsActivity);
    }
}
