/*
 * Exports time logs to a CSV file on external storage on a background thread while a progress
 * dialog is shown. onPreExecute builds the dialog on the UI thread; doInBackground hands the
 * optional dates to exportCsv, which names the file from the range, writes a header and one row
 * per log, and publishes percentages. onProgressUpdate and onPostExecute pass through to
 * updateProgress and showResult, which update and dismiss the dialog and put resultMessage in the
 * export preference summary. resultMessage and file are set on the worker thread and read only
 * after it finishes.
 */
package com.eltevo.free.timelog;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.utils.CurrencyFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Async task to export time logs to a csv file.
 */

class CsvExportTask extends AsyncTask<Date, Integer, Void> {
    private String note = "";
    private ProgressDialog progressDialog;
    /**
     * Set to the success text with the file path before any row is written; a caught SQLite or I/O
     * error replaces it with the error text.
     */
    private String resultMessage;
    private File file;
    final SettingsActivity settingsActivity;

    CsvExportTask(SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    /**
     * Only exactly two dates select a range; no dates, another count, or a null in the pair export
     * every log to data.csv.
     */
    protected Void exportCsv(Date... arg0) {
        Date startDate = null;
        Date endDate = null;
        if (arg0.length == 2) {
            startDate = arg0[0];
            endDate = arg0[1];
        }

        FileOutputStream fileOutputStream = null;
        try {
            // The result of mkdirs is ignored; if the folder can't be made, the failure surfaces
            // as an IOException when the file is created or opened.
            File fileLocation = new File(Environment.getExternalStorageDirectory().getPath() + "/ATL/");
            fileLocation.mkdirs();
            if (startDate != null && endDate != null) {
                SimpleDateFormat sdf_short = new SimpleDateFormat("yyyy-MM-dd");
                String startDateString = sdf_short.format(startDate);
                String endDateString = sdf_short.format(endDate);
                // Dates are compared by their formatted day only, so a range within one day gives
                // data_<day>.csv and a longer one data_<start>_<end>.csv.
                if (startDateString.equalsIgnoreCase(endDateString)) {
                    file = new File(fileLocation, "data_" + startDateString + ".csv");
                } else {
                    file = new File(fileLocation, "data_" + startDateString + "_" + endDateString + ".csv");
                }
            } else {
                file = new File(fileLocation, "data.csv");
            }

            resultMessage = settingsActivity.getResources().getString(R.string.csv_export_success) + "\n" + file.getAbsolutePath();
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
            // Opening the stream truncates an existing file, so exporting the same range again
            // replaces the earlier file.
            fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fileOutputStream);

            //write header
            osw.append("\"" + settingsActivity.getResources().getString(R.string.start_time) + "\"");
            // Six quoted, localized titles; the importer accepts a header only if splitting it on
            // commas gives 5 or 6 fields, so a title containing a comma makes the file
            // unimportable.
            osw.append(",");
            osw.append("\"" + settingsActivity.getResources().getString(R.string.end_time) + "\"");
            osw.append(",");
            osw.append("\"" + settingsActivity.getResources().getString(R.string.duration) + "\"");
            osw.append(",");
            osw.append("\"" + settingsActivity.getResources().getString(R.string.category) + "\"");
            osw.append(",");
            osw.append("\"" + settingsActivity.getResources().getString(R.string.interest) + "\"");
            osw.append(",");
            osw.append("\"" + settingsActivity.getResources().getString(R.string.description) + "\"");

            osw.append("\n");

            TimeLogLoader timelogLoader = new TimeLogLoader(settingsActivity);
            List<Timelog> timelogs = null;

            if (startDate != null && endDate != null) {
                timelogs = timelogLoader.getTimelogs(startDate, endDate, false);
            } else {
                timelogs = timelogLoader.getAllTimelogs(false);
            }

            // Milliseconds are dropped; the importer parses this same pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


            int size = timelogs.size();
            for (int i = 0; i < size; i++) {
                Timelog t = timelogs.get(i);

                // Example: 3,725,000 ms gives 3725 s, hours 1, remainder 125 s so minutes 2, and
                // 3725 % 60 = 5 seconds, written as 1:02:05; hours are unpadded and may exceed 24.
                long durationS = (t.getEndTime() - t.getStartTime()) / 1000;
                long hours = durationS / 3600;
                long seconds = durationS % 3600;
                long minutes = seconds / 60;
                seconds = durationS % 60;
                String duration = String.format("%d:%02d:%02d", hours, minutes, seconds);

                // Interest is written without quotes. Quotes inside a category or description are
                // doubled; commas there would add fields and break the import's split.
                osw.append("\"" + sdf.format(t.getStartTime())
                        + "\",\"" + sdf.format(t.getEndTime())
                        + "\",\"" + duration
                        + "\",\"" + t.getCategory().getName().replace("\"", "\"\"")
                        + "\"," + CurrencyFormatter.format(t.getInterest())
                        + ",\"" + t.getDescription().replace("\"", "\"\"") + "\"");

                osw.append("\n");
                // Progress is taken before counting the row just written, so with 4 logs it
                // reports 0, 25, 50 and 75; an empty list publishes nothing.
                publishProgress((int) (((float) i / (float) size) * 100));
            }

            // Closing the writer flushes its buffered text into the stream; closing the stream
            // again here and in finally has no further effect.
            osw.close();
            fileOutputStream.close();
        } catch (SQLiteException e) {
            resultMessage = settingsActivity.getResources().getString(R.string.csv_export_error) + " " + e.getLocalizedMessage();
            Log.e(getClass().getSimpleName(), "Could not create or Open the database");
        } catch (IOException ioe) {
            resultMessage = settingsActivity.getResources().getString(R.string.csv_export_error) + " " + ioe.getLocalizedMessage();
            Log.e(getClass().getSimpleName(), "Could not create file");
        } finally {
            // After a failure the file is released here; after success it is already closed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return null;
    }

    protected void showResult(Void result) {
        super.onPostExecute(result);

        try {
            // dismiss progress dialog
            progressDialog.dismiss();
        } catch (Exception ex) {
            // ignore
        }

        settingsActivity.exportCsvPref.setSummary(resultMessage);
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress[0]);
        // The dialog text becomes the process string, a space, and the first published value with
        // a percent sign.
        progressDialog.setMessage(settingsActivity.getResources().getString(R.string.csv_export_process) + " " + progress[0].toString() + "%");
    }

    @Override
    protected Void doInBackground(Date... arg0) {
        return exportCsv(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog exists before doInBackground starts, so updateProgress and showResult find it
        // set.
        progressDialog = new ProgressDialog(settingsActivity);
        progressDialog.setMessage(settingsActivity.getResources().getString(R.string.csv_export_process));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }
}
