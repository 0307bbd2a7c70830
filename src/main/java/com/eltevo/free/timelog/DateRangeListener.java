/*
 * Dispatches the choice from the export range list. Options 0 to 4 close the list and call the
 * settings activity's CSV export with a computed range. Option 5 opens a second dialog with two
 * date pickers, whose buttons are handled by the custom and cancel range listeners.
 */
package com.eltevo.free.timelog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

class DateRangeListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    
    DateRangeListener(SettingsActivity act) {
        this.activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 passes null for both bounds, and index 1 uses the same instant as both start and
        // end.
        if(which == 0) {
            dialog.cancel();
            activity.exportCsv(null, null);
        } else if(which == 1) {
            dialog.cancel();
            
            Date to = new Date();
            Date from = to;
            activity.exportCsv(from, to);
        } else if(which == 2) {
            dialog.cancel();
            
            Calendar cal = Calendar.getInstance();
            // Moves to the locale's first day of the week within the current week, keeping the
            // current time of day, so the range runs from that moment to now.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            
            Date from = cal.getTime();
            Date to = new Date();
            activity.exportCsv(from, to);
        } else if(which == 3) {
            dialog.cancel();
            
            Calendar cal = Calendar.getInstance();
            // As in the week case, only the day changes, to the first of the month, and the clock
            // time stays as now.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            
            Date from = cal.getTime();
            Date to = new Date();
            activity.exportCsv(from, to);
        } else if(which == 4) {
            dialog.cancel();
            
            Calendar cal = Calendar.getInstance();
            // Day 1 of the year, again keeping the current clock time.
            cal.set(Calendar.DAY_OF_YEAR, 1);
            
            Date from = cal.getTime();
            Date to = new Date();
            activity.exportCsv(from, to);
        } else if(which == 5) {
            // The inflated view is handed to CustomDateRangeListener so its OK handler can read
            // both pickers from it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            
            View dateRangeView = inflater.inflate(R.layout.dialog_date_range, null);
            builder.setView(dateRangeView)
                    .setPositiveButton(R.string.ok, new CustomDateRangeListener(this, dateRangeView))
                    .setNegativeButton(R.string.cancel, new CancelDateRangeListener(this));
            
            builder.create().show();
        }
        
    }

  }
