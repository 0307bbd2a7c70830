/*
 * Sets the activity's start calendar to the picked date, zeroes its seconds and milliseconds, and
 * redraws display and summary; hour, minute and endCalendar stay unchanged.
 */
package com.eltevo.free.timelog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date set listener.
 */
class TimelogDateSetListener implements DatePickerDialog.OnDateSetListener {
    final TimelogActivity activity;

    TimelogDateSetListener(TimelogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.startCalendar.set(Calendar.YEAR, year);
        // The month arrives zero-based from the picker, the same base Calendar.MONTH uses, so it
        // is stored unchanged.
        activity.startCalendar.set(Calendar.MONTH, month);
        activity.startCalendar.set(Calendar.DAY_OF_MONTH, day);
        activity.startCalendar.set(Calendar.SECOND, 0);
        activity.startCalendar.set(Calendar.MILLISECOND, 0);
        activity.refreshDisplay();
        activity.refreshSummary();
    }
}
