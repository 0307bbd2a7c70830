/*
 * Starts a CsvExportTask for the stored dates when clicked; two non-null dates export that range
 * to a range-named file, while a null date exports every log to data.csv.
 */
package com.eltevo.free.timelog;

import android.content.DialogInterface;

import java.util.Date;

/**
 * Export data listener.
 */
class ExportDataListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final Date startDate;
    final Date endDate;

    ExportDataListener(SettingsActivity settingsActivity, Date startDate, Date endDate) {
        this.settingsActivity = settingsActivity;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CsvExportTask(settingsActivity).execute(startDate, endDate);
    }
}
