/*
 * Applies the report interval dialog. It takes the period at the spinner's selected index, stores
 * that index under INTERVAL_TYPE and sets the period's date from the picker. It then refreshes the
 * report.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.eltevo.free.atl.period.Period;

import java.util.Calendar;

class ReportIntervalListener implements DialogInterface.OnClickListener {
    final ReportsActivity activity;
    final Spinner spinner;
    final View view;

    ReportIntervalListener(ReportsActivity reportsActivity, Spinner spinnerRef,
        View formView) {
      this.activity = reportsActivity;
      this.spinner = spinnerRef;
      this.view = formView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // The spinner index must line up with the activity's intervals list, because it picks the
      // entry directly.
      activity.currentInterval = (Period) activity.intervals.get(spinner.getSelectedItemPosition());
      
      // commit writes the preference synchronously, before the report refresh below.
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("INTERVAL_TYPE", spinner.getSelectedItemPosition()).commit();
      
      DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date);
      
      // The Calendar keeps the current time of day; only the date fields come from the picker.
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.YEAR, datePicker.getYear());
      cal.set(Calendar.MONTH, datePicker.getMonth());
      cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
      
      activity.currentInterval.setDate(cal.getTime());
      activity.refreshReport();
    }
  }
