/*
 * Exercises the settings screen under Robolectric, building a fresh activity before each test and
 * driving preferences either by clicking their rows in the list or by calling their change
 * listeners directly. Each test then checks stored preferences, summaries, scheduled alarms, CSV
 * files in the ATL folder on external storage, and timelog rows. The CSV tests go through tap,
 * chooseItem and importFile, which open a dialog, pick an entry by index or by name, and idle the
 * looper so posted results land before the assertions. Export writes into the same folder that
 * import lists, so a test can export and then read its own file back.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.reminder.ReminderState;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SettingsTest extends AppTest {

    /**
     * Rebuilt by open() before every test; wrongHeaderAndBadDateStopTheImportWithTheParseError
     * replaces it partway through so its second import starts on a fresh screen.
     */
    private SettingsActivity activity;
    /**
     * The assertions expect exported files here, and importFile chooses from the names listed out
     * of this folder; csv creates it on demand.
     */
    private File folder;

    @Before
    public void open() {
        // The CSV tasks run their background part at once; their results arrive through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // preference list view and its adapter exist when tap looks for rows.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        folder = new File(Environment.getExternalStorageDirectory(), "ATL");
    }

    /**
     * Finds each list position whose adapter item is this exact object, compared by identity
     * rather than equals, and clicks it. It then idles so any dialog opened or summary changed by
     * posted work is in place. If no row matches, nothing is clicked and only the idle runs.
     */
    private void tap(Object preference) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        idle();
    }

    private void tap(String key) {
        tap(activity.findPreference(key));
    }

    /**
     * Clicks the zero-based entry which of the most recent dialog's list, then idles so the
     * dialog's handler and anything it posts have finished before the caller asserts.
     */
    private void chooseItem(int which) {
        shadowOf(latestDialog()).clickOnItem(which);
        idle();
    }

    /**
     * Writes each line followed by a newline into folder/name, creating the folder first;
     * FileWriter truncates, so an existing file of that name is replaced. The header and rows are
     * passed exactly as they should appear in the file.
     */
    private File csv(String name, String... lines) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileWriter writer = new FileWriter(file)) {
            for (String line : lines) writer.write(line + "\n");
        }
        return file;
    }

    /**
     * Opens the import dialog and chooses the entry whose text equals name. It returns the
     * import_csv summary, which holds the result message compared against resource strings. If no
     * entry matches, nothing is chosen and the returned summary is whatever was shown before.
     */
    private String importFile(String name) {
        tap("import_csv");
        CharSequence[] names = shadowOf(latestDialog()).getItems();
        for (int i = 0; i < names.length; i++) {
            if (names[i].toString().equals(name)) chooseItem(i);
        }
        return activity.findPreference("import_csv").getSummary().toString();
    }

    /**
     * Six quoted columns in this order: the export must write exactly this as its first line, and
     * the import accepts files that begin with it.
     */
    private static final String HEADER = "\"Start time\",\"End time\",\"Duration\",\"Category\",\"Amount\",\"Description\"";

    @Test
    public void currencyTakesThreeCapitalsAndItsSummaryFollows() {
        // Typing EURO leaves EUR, so the field keeps only three characters of input.
        EditTextPreference currency = (EditTextPreference) activity.findPreference("CURRENCY_KEY");
        currency.getEditText().setText("EURO");
        assertEquals("EUR", currency.getEditText().getText().toString());
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation or flag bits such
        // as forced capitals do not affect this check.
        assertEquals(InputType.TYPE_CLASS_TEXT, currency.getEditText().getInputType() & InputType.TYPE_MASK_CLASS);
        // The value is written straight into shared preferences rather than through the dialog,
        // and the summary must still follow it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CURRENCY_KEY", "EUR").commit();
        assertEquals("EUR", currency.getSummary());
    }

    @Test
    public void reminderIntervalShowsItsEntryAndReschedules() {
        // A running timer is started first so that changing the interval has an alarm to
        // reschedule.
        ReminderState.getInstance(context).startTimer(category("Work").getId());
        Preference interval = activity.findPreference("REMINDER_INTERVAL_KEY");
        // The listener receives the entry value in milliseconds; 1800000 ms is 30 minutes, which
        // the summary must show as the matching entry text.
        interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "1800000");

        assertEquals("30 minutes", interval.getSummary());
        assertEquals("1800000", AppPreferences.getReminderInterval(context));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm repeats at the new interval.
        assertEquals(1800000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void silentHoursDialogSetsTheWindowAndItsSummary() {
        assertEquals(context.getString(R.string.pref_reminder_silent_time_disabled), activity.findPreference("reminders_silent_time").getSummary());
        tap("reminders_silent_time");
        AlertDialog dialog = latestDialog();
        TimePicker from = dialog.findViewById(R.id.tp_from);
        // The from picker stays disabled until the enable box is ticked.
        assertFalse(from.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.cb_enabled_reminders)).setChecked(true);
        assertTrue(from.isEnabled());
        // From 22:00 to 06:30 the window crosses midnight.
        from.setCurrentHour(22);
        from.setCurrentMinute(0);
        TimePicker to = dialog.findViewById(R.id.tp_to);
        to.setCurrentHour(6);
        to.setCurrentMinute(30);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(AppPreferences.isReminderSilentTimeEnabled(context));
        // The summary uses 12-hour times with two-digit hours, so 6:30 shows as 06:30 AM.
        assertEquals("10:00 PM - 06:30 AM", activity.findPreference("reminders_silent_time").getSummary());
    }

    @Test
    public void ringtoneIsEnabledOnlyWhileSoundIsOn() {
        Preference sound = activity.findPreference("REMINDER_SOUND_KEY");
        // With sound off at the start, the ringtone row is disabled.
        assertFalse(activity.findPreference("REMINDER_RINGTONE_KEY").isEnabled());
        // Calling the listener with true both enables the ringtone row and stores the sound flag.
        sound.getOnPreferenceChangeListener().onPreferenceChange(sound, true);
        assertTrue(activity.findPreference("REMINDER_RINGTONE_KEY").isEnabled());
        assertTrue(AppPreferences.isReminderSound(context));
    }

    @Test
    public void exportWritesEverythingAndAsksBeforeOverwriting() throws Exception {
        // Worked example: 09:00 to 10:02 with amount 12.5 is exported with chooseItem(0), and the
        // expected line is built from that row.
        timelogs.insertTimelog(category("Work"), "draft", at(2025, 3, 4, 9, 0), at(2025, 3, 4, 10, 2), 12.5);
        tap("export_csv");
        chooseItem(0);

        File file = new File(folder, "data.csv");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(HEADER, lines.get(0));
        // Times are written as quoted yyyy-MM-dd HH:mm:ss and the 62 minutes as 1:02:00. The
        // amount is the only unquoted field and has two decimals, 12.50.
        assertEquals("\"2025-03-04 09:00:00\",\"2025-03-04 10:02:00\",\"1:02:00\",\"Work\",12.50,\"draft\"", lines.get(1));
        assertEquals(context.getString(R.string.csv_export_success) + "\n" + file.getAbsolutePath(),
                activity.findPreference("export_csv").getSummary());

        // Swapping in an empty file keeps the name taken, so the next export must raise the
        // overwrite prompt; after confirming, the file again holds the header and the one row.
        file.delete();
        file.createNewFile();
        tap("export_csv");
        chooseItem(0);
        AlertDialog overwrite = latestDialog();
        assertEquals(context.getString(R.string.file_already_exist_warning), shadowOf(overwrite).getMessage());
        click(overwrite, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, Files.readAllLines(file.toPath()).size());
    }

    @Test
    public void exportFileIsNamedForOneDayAndForARange() {
        tap("export_csv");
        // Entry 1 names the file for today's date, even with no timelogs to write.
        chooseItem(1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(new File(folder, "data_" + today + ".csv").exists());

        tap("export_csv");
        // Entry 5 opens a date-range dialog.
        chooseItem(5);
        AlertDialog range = latestDialog();
        ((DatePicker) range.findViewById(R.id.dp_from_date)).updateDate(2025, 0, 5);
        ((DatePicker) range.findViewById(R.id.dp_to_date)).updateDate(2025, 1, 7);
        click(range, AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(folder, "data_2025-01-05_2025-02-07.csv").exists());
    }

    @Test
    public void importListsTheFilesByNameAndAddsNewRowsAndCategories() throws Exception {
        // b.csv is written first but must be listed second, so the dialog sorts by name rather
        // than by creation order.
        csv("b.csv", HEADER);
        // Gardening is not a default category, so the import creates it and keeps the negative
        // amount. The second row has only five fields, with no duration column, and is still
        // imported.
        csv("a.csv", HEADER,
                "\"2025-03-04 09:00:00\",\"2025-03-04 10:00:00\",\"1:00:00\",\"Gardening\",-3.50,\"roses\"",
                "\"2025-03-05 09:00:00\",\"2025-03-05 09:30:00\",\"Work\",1.00,\"\"");
        tap("import_csv");
        assertArrayEquals(new CharSequence[]{"a.csv", "b.csv"}, shadowOf(latestDialog()).getItems());
        chooseItem(0);

        assertEquals(context.getString(R.string.csv_import_success), activity.findPreference("import_csv").getSummary());
        List<Timelog> rows = timelogs.getAllTimelogs(true);
        assertEquals(2, rows.size());
        assertEquals("Gardening", rows.get(0).getCategory().getName());
        assertEquals(-3.5, rows.get(0).getInterest(), 0);
        assertEquals("roses", rows.get(0).getDescription());
        assertEquals("Work", rows.get(1).getCategory().getName());
    }

    @Test
    public void exportReadBackByTheImportAddsNothing() {
        timelogs.insertTimelog(category("Work"), "once", at(2025, 3, 4, 9, 0), at(2025, 3, 4, 10, 0), 2);
        tap("export_csv");
        chooseItem(0);
        // Importing the file just exported finds its one row already present, so nothing is added
        // and the count stays 1.
        importFile("data.csv");
        assertEquals(1, timelogs.getAllTimelogs(true).size());
    }

    @Test
    public void quotesInsideAFieldAreDoubledAndReadBack() throws Exception {
        timelogs.insertTimelog(category("Work"), "say \"hi\"", at(2025, 3, 4, 9, 0), at(2025, 3, 4, 10, 0), 0);
        tap("export_csv");
        chooseItem(0);
        // Quotes inside a field are written doubled within the quoted field, as CSV requires, and
        // the import turns them back into single quotes.
        assertTrue(Files.readAllLines(new File(folder, "data.csv").toPath()).get(1).endsWith(",\"say \"\"hi\"\"\""));

        importFile("data.csv");
        List<Timelog> rows = timelogs.getAllTimelogs(true);
        assertEquals(1, rows.size());
        assertEquals("say \"hi\"", rows.get(0).getDescription());
    }

    @Test
    public void importOfAFolderThatCannotBeListedShowsNoFiles() throws Exception {
        // Replacing the folder with a plain file of the same name makes the listing fail. The
        // dialog still opens with its title, but it has no list view because it has no entries.
        folder.delete();
        folder.createNewFile();
        tap("import_csv");
        assertEquals(context.getString(R.string.pref_import_dialog_title), shadowOf(latestDialog()).getTitle());
        assertNull(latestDialog().getListView());
    }

    @Test
    public void wrongHeaderAndBadDateStopTheImportWithTheParseError() throws Exception {
        // Both failures in this test show the general import error and the parse error joined by
        // one space.
        String error = context.getString(R.string.csv_import_error) + " " + context.getString(R.string.csv_import_parse_error);
        // A three-column header rejects the whole file, so no row is stored.
        csv("header.csv", "\"Start time\",\"End time\",\"Category\"",
                "\"2025-03-04 09:00:00\",\"2025-03-04 10:00:00\",\"1:00:00\",\"Work\",0,\"\"");
        assertEquals(error, importFile("header.csv"));
        assertTrue(timelogs.getAllTimelogs(true).isEmpty());

        // The first row is stored before the bad date on the second row stops the import, so the
        // third row, "after", is never added.
        csv("date.csv", HEADER,
                "\"2025-03-04 09:00:00\",\"2025-03-04 10:00:00\",\"1:00:00\",\"Work\",0,\"kept\"",
                "\"04/03/2025 11:00\",\"2025-03-04 12:00:00\",\"1:00:00\",\"Work\",0,\"\"",
                "\"2025-03-04 13:00:00\",\"2025-03-04 14:00:00\",\"1:00:00\",\"Work\",0,\"after\"");
        // A new activity gives the second import its own dialog and summary.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(error, importFile("date.csv"));
        List<Timelog> rows = timelogs.getAllTimelogs(true);
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).getDescription());
    }

    @Test
    public void clearDataRemovesEveryTimelogAfterAsking() {
        timelogs.insertTimelog(category("Work"), "", at(2025, 3, 4, 9, 0), at(2025, 3, 4, 10, 0), 0);
        tap("clear_data");
        // The timelog is removed only after the confirmation dialog's positive button is pressed.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(timelogs.getAllTimelogs(true).isEmpty());
    }

    @Test
    public void rateOpensTheStorePageOrHidesTheEntry() {
        tap("rate");
        // The positive answer opens the store page for the free package through a market: URI.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.eltevo.free.atl", store.getDataString());

        tap("rate");
        // The negative answer marks the app as rated and removes the rate entry, so findPreference
        // returns null.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppPreferences.isRated(context));
        assertNull(activity.findPreference("rate"));
    }

    @Test
    public void entriesOpenTheCategoriesAndThePaidVersionAndDropboxStaysDisabled() {
        // The second row in the list is reached by position rather than by key, and it opens the
        // categories screen.
        tap(activity.getListView().getAdapter().getItem(1));
        assertEquals(CategoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // For buy, only the market URI prefix is checked.
        tap("buy");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertTrue(store.getDataString().startsWith("market://details?id="));
        // The Dropbox export entry stays disabled.
        assertFalse(activity.findPreference("export_csv_dropbox").isEnabled());
    }
}
