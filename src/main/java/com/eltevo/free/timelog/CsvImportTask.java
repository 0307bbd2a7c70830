/*
 * Imports time logs from a CSV file on external storage on a background thread while a progress
 * dialog is shown. importCsv opens the file named by settingsActivity.importFileName, requires the
 * first line to split into 5 or 6 fields, then turns each later row into dates, category,
 * description and interest and inserts it unless a matching log exists. resultMessage stays null
 * unless an error ends the run, and the finally block turns null into the success text that
 * showResult puts in the import preference summary.
 */
package com.eltevo.free.timelog;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.model.Timelog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Async task to import time logs from a csv file.
 */

class CsvImportTask extends AsyncTask<Void, Integer, Void> {
    private ProgressDialog progressDialog;
    /**
     * Null means no error so far; set only on a header, date or I/O failure.
     */
    private String resultMessage;
    final SettingsActivity settingsActivity;

    CsvImportTask(SettingsActivity settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }

    protected Void importCsv(Void... arg0) {
        // importFileName must be set before the task runs; ImportFileChooserListener sets it just
        // before starting the import.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ATL/", settingsActivity.importFileName);

        TimeLogLoader timelogLoader = new TimeLogLoader(settingsActivity);
        CategoryLoader categoryLoader = new CategoryLoader(settingsActivity);

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;

            int i = 0;
            while ((line = br.readLine()) != null) {
                if (i == 0) {
                    // Only the header's field count is checked; an empty first line splits into
                    // one field and ends the import with the parse error.
                    String[] fields = line.split(",");
                    if (fields.length == 5 || fields.length == 6) {
                    } else {
                        resultMessage = settingsActivity.getResources().getString(R.string.csv_import_error) + " " + settingsActivity.getResources().getString(R.string.csv_import_parse_error);
                        break;
                    }
                } else {
                    // The split ignores quotes, so a comma inside a category or description
                    // changes the count: rows that don't give 5 or 6 fields are skipped silently,
                    // and a row that still does has its fields shifted.
                    String[] fields = line.split(",");
                    if (fields.length == 5 || fields.length == 6) {
                        String interest = "0";
                        String categoryName;
                        String description;
                        String start;
                        String end;
                        try {
                            // Removes the outer quote characters and undoes the doubled inner
                            // ones. Strings shorter than 2 throw, and that row is skipped.
                            start = fields[0].substring(1, fields[0].length() - 1);
                            end = fields[1].substring(1, fields[1].length() - 1);
                            description = "";
                            if (fields.length == 5) { // without duration column
                                categoryName = fields[2].substring(1, fields[2].length() - 1).replace("\"\"", "\"");
                                // Interest is taken unquoted, as the export writes it.
                                interest = fields[3];
                                description = fields[4].substring(1, fields[4].length() - 1).replace("\"\"", "\"");
                            } else if (fields.length == 6) { // with duration column
                                categoryName = fields[3].substring(1, fields[3].length() - 1).replace("\"\"", "\"");
                                interest = fields[4];
                                description = fields[5].substring(1, fields[5].length() - 1).replace("\"\"", "\"");
                            } else {
                                categoryName = "";
                            }
                        } catch (StringIndexOutOfBoundsException sie) {
                            // malformed string
                            // to next iteration
                            continue;
                        }

                        double interestInDouble = 0;
                        try {
                            interestInDouble = Double.parseDouble(interest);
                        } catch (NumberFormatException ex) {
                            // interest stays 0
                        }

                        // Same pattern the export writes; a new formatter is built for each row.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startDate;
                        Date endDate;

                        // Unlike a badly quoted field, an unparsable date stops the whole import;
                        // rows already inserted remain.
                        try {
                            startDate = sdf.parse(start);
                            endDate = sdf.parse(end);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                            resultMessage = settingsActivity.getResources().getString(R.string.csv_import_error) + " " +
                                    settingsActivity.getResources().getString(R.string.csv_import_parse_error);
                            break;
                        }

                        // check if entry for the date is already present
                        Timelog t;
                        // Matching uses the parsed start and end in milliseconds and the
                        // description; a row for which a log is found is skipped before any
                        // category is created.
                        t = timelogLoader.findTimelog(startDate.getTime(), endDate.getTime(), description);
                        if (t != null) {
                            // to next iteration
                            continue;
                        }

                        // The category is found by name or created here, so only rows that are
                        // actually inserted can add categories.
                        Category cat = categoryLoader.getOrCreateCategory(categoryName, 0);

                        timelogLoader.insertTimelog(cat, description, startDate.getTime(), endDate.getTime(), interestInDouble);
                    }
                }

                // i only separates the header from the rest; the continue statements bypass this
                // increment but are reached only once i is at least 1.
                i++;
            }

            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            resultMessage = settingsActivity.getResources().getString(R.string.csv_import_error) + " " + e.getLocalizedMessage();
        } finally {
            // Rows skipped for field count, quoting or duplication still leave the success text.
            if (resultMessage == null) {
                resultMessage = settingsActivity.getResources().getString(R.string.csv_import_success);
            }
            // The reader is closed here too when a read or a loader call fails.
            if (br != null) {
                try {
                    br.close();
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

        // The summary shows either the success text or the error that ended the import.
        settingsActivity.importCsvPref.setSummary(resultMessage);
    }

    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress[0]);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return importCsv(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before importCsv starts; showResult dismisses it, ignoring any
        // exception.
        progressDialog = new ProgressDialog(settingsActivity);
        progressDialog.setMessage(settingsActivity.getResources().getString(R.string.csv_import_process) + "...");
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }
}
