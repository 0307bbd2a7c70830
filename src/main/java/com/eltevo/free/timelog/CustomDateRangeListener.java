/*
 * Reads the two date pickers of the custom range dialog and clamps both dates so neither lies
 * after now. It then makes sure the start is not after the end, closes the dialog and asks the
 * settings activity to export CSV for that range.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class CustomDateRangeListener implements DialogInterface.OnClickListener {
    final DateRangeListener parent;
    final View view;

    CustomDateRangeListener(DateRangeListener l, View view) {
        this.parent = l;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        
        Date from = today;
        Date to = today;
        
        DatePicker fromDatePicker = (DatePicker) view.findViewById(R.id.dp_from_date);

        cal.set(Calendar.YEAR, fromDatePicker.getYear());
        cal.set(Calendar.MONTH, fromDatePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, fromDatePicker.getDayOfMonth());
        
        from = cal.getTime();
        // The Calendar starts at the current time of day, so the picked date keeps today's clock
        // time; a date later than now is replaced by now.
        from = from.compareTo(today) < 0 ? from : today;

        DatePicker toDatePicker = (DatePicker) view.findViewById(R.id.dp_to_date);

        cal.set(Calendar.YEAR, toDatePicker.getYear());
        cal.set(Calendar.MONTH, toDatePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, toDatePicker.getDayOfMonth());

        to = cal.getTime();
        to = to.compareTo(today) < 0 ? to : today;

        // If the start falls after the end, the start becomes the end, e.g. a start on the 10th
        // and an end on the 5th both become the 5th.
        from = from.compareTo(to) < 0 ? from : to;
        
        dialog.cancel();

        parent.activity.exportCsv(from, to);
    }
  }
