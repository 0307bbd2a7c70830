/*
 * Turns a date chosen in a date picker into the timelog screen's selected date and reloads the
 * list for that date.
 */
package com.eltevo.free.timelog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final TimelogsActivity activity;

    DateSetListener(TimelogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current moment, so only the date changes. The time of day stays at
        // "now", for example picking 3 March at 14:05 gives 3 March 14:05.
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based, as Calendar.MONTH is, so it is passed through
        // unchanged.
        selectedCalendar.set(Calendar.MONTH, monthOfYear);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.selectedDate = selectedCalendar.getTime();
        // Runs after the date is stored so the refresh reads the new value.
        activity.refreshList();
    }
}
