/*
 * Writes the picked hour and minute into the start or end calendar, as the activity's
 * startSelected flag chooses, zeroes seconds and milliseconds, then redraws display and summary.
 */
package com.eltevo.free.timelog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Timelog time set listener.
 */
class TimelogTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimelogActivity activity;

    TimelogTimeSetListener(TimelogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


        // Only the time of day changes, not the date: 9:05 picked with startSelected true makes
        // startCalendar 09:05:00.000 on its current date, leaving endCalendar as it was even if
        // earlier.
        if (activity.startSelected) {
            activity.startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            activity.startCalendar.set(Calendar.MINUTE, minute);
            activity.startCalendar.set(Calendar.SECOND, 0);
            activity.startCalendar.set(Calendar.MILLISECOND, 0);
        } else {
            activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            activity.endCalendar.set(Calendar.MINUTE, minute);
            activity.endCalendar.set(Calendar.SECOND, 0);
            activity.endCalendar.set(Calendar.MILLISECOND, 0);
        }

        activity.refreshDisplay();
        activity.refreshSummary();
    }
}
