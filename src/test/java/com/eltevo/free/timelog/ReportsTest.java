/*
 * Fills the timelog store, opens the reports screen and checks its rows and totals, its
 * navigation, the interval dialog, the entry dialog, and the periods PeriodFactory builds for
 * indexes 0 to 4. The interval kind is kept in the "INTERVAL_TYPE" preference, where 4 means all
 * time; tests that do not set it see the day report.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevo.free.atl.period.Period;
import com.eltevo.free.atl.period.PeriodFactory;
import com.eltevo.free.atl.utils.AmazingListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportsTest extends AppTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private ReportsActivity open() {
        return Robolectric.buildActivity(ReportsActivity.class).setup().get();
    }

    /**
     * Today at the given hour, keeping the current second and millisecond; entries at hours 1, 3
     * and 4 still end on today's date after adding one or two hours.
     */
    private long today(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayReportShowsEachCategoryAndTheTotals() {
        // The last argument is the amount, and its sign tells income from expense: 20 for Work and
        // -5 for Meeting.
        timelogs.insertTimelog(category("Work"), "", today(1), today(1) + 2 * HOUR, 20);
        timelogs.insertTimelog(category("Meeting"), "", today(4), today(4) + HOUR, -5);
        ReportsActivity activity = open();

        assertEquals("Day", text(activity.getWindow().getDecorView(), R.id.tv_report_title));
        View work = row(activity.getListView(), 0);
        assertEquals("Work", text(work, R.id.tv_report_name));
        assertEquals("2h 00m", text(work, R.id.tv_duration));
        // Shares are of the 3h total: 2h gives 67% and 1h gives 33%, rounded.
        assertEquals("67%", text(work, R.id.tv_percent));
        assertEquals("20.00 USD", text(work, R.id.tv_wage));
        assertEquals("33%", text(row(activity.getListView(), 1), R.id.tv_percent));

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("3h 00m", ((TextView) activity.findViewById(R.id.tv_total_duration)).getText().toString());
        // The totals are split by sign, each shown with its sign and the currency.
        assertEquals("+20.00 USD", ((TextView) activity.findViewById(R.id.tv_day_income)).getText().toString());
        assertEquals("-5.00 USD", ((TextView) activity.findViewById(R.id.tv_day_expense)).getText().toString());
    }

    @Test
    public void noDataShowsTheNoticeAndDisablesTheButtons() {
        ReportsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
        // With no data the total block is removed from the layout, not just hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_total).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_prev).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void prevAndNextJumpToTheNearestDayWithData() {
        // Today at 10:00 less 72 hours lands three days back, with no entries on the days between.
        long threeDaysAgo = today(10) - 72 * HOUR;
        timelogs.insertTimelog(category("Work"), "", threeDaysAgo, threeDaysAgo + HOUR, 0);
        timelogs.insertTimelog(category("Work"), "", today(1), today(1) + HOUR, 0);
        ReportsActivity activity = open();
        View prev = activity.findViewById(R.id.btn_prev);
        View next = activity.findViewById(R.id.btn_next);
        // Today has an older day with data before it but no later one.
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());

        // Prev skips the two empty days and lands on the older entry.
        prev.performClick();
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(threeDaysAgo)),
                text(activity.getWindow().getDecorView(), R.id.tv_report_interval));
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()),
                text(activity.getWindow().getDecorView(), R.id.tv_report_interval));
    }

    @Test
    public void intervalDialogSetsTheIntervalAndTheAppRemembersIt() {
        timelogs.insertTimelog(category("Work"), "", at(2025, 2, 10, 9, 0), at(2025, 2, 10, 10, 0), 0);
        ReportsActivity activity = open();
        activity.onShowDatePickerClicked(null);
        AlertDialog dialog = latestDialog();
        ((Spinner) dialog.findViewById(R.id.spn_report_intervals)).setSelection(2);
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(2025, 1, 14);
        // Spinner index 2 picks the month interval, and DatePicker months are 0-based, so 1 is
        // February, the same month as the 1-based 2 in at() above.
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals("Month", text(activity.getWindow().getDecorView(), R.id.tv_report_title));
        assertEquals("February 2025", text(activity.getWindow().getDecorView(), R.id.tv_report_interval));
        // The February entry makes one category row.
        assertEquals(1, activity.getListAdapter().getCount());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("INTERVAL_TYPE", 0));
        // A new screen reads back the remembered month interval.
        assertEquals("Month", text(open().getWindow().getDecorView(), R.id.tv_report_title));
    }

    @Test
    public void tappingACategoryShowsItsEntriesByDayUnderAPinnedHeader() throws Exception {
        timelogs.insertTimelog(category("Work"), "first", today(1), today(1) + HOUR, 7.5);
        timelogs.insertTimelog(category("Work"), "second", today(3), today(3) + HOUR, 2.5);
        // Index 4 selects all time, which the dialog title shows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("INTERVAL_TYPE", 4).commit();
        ReportsActivity activity = open();
        ListView list = activity.getListView();
        // Tapping the Work row opens a dialog listing its entries grouped by day.
        list.performItemClick(row(list, 0), 0, 0);

        AlertDialog dialog = latestDialog();
        assertEquals("Work (All time)", shadowOf(dialog).getTitle().toString());
        AmazingListView entries = dialog.findViewById(android.R.id.list);
        assertEquals(2, entries.getAdapter().getCount());
        View first = row(entries, 0);
        // Both entries fall on today, so only the first row shows the day header, carrying the
        // day's sum 7.5 + 2.5 = +10.00 USD.
        assertEquals(View.VISIBLE, first.findViewById(R.id.header).getVisibility());
        assertEquals("+10.00 USD", text(first, R.id.tv_wage_header));
        assertEquals("first", text(first, R.id.tv_description));
        assertEquals(View.GONE, row(entries, 1).findViewById(R.id.header).getVisibility());

        // Drawing runs dispatchDraw, which binds, measures and lays out the pinned header.
        entries.draw(new Canvas(Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888)));
        // The header is a private field, so it is read through reflection.
        Field pinned = AmazingListView.class.getDeclaredField("pinnedHeader");
        pinned.setAccessible(true);
        View header = (View) pinned.get(entries);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date()), text(header, R.id.tv_header));
        assertEquals("+10.00 USD", text(header, R.id.tv_wage_header));
        // A positive height shows the header was measured and laid out, not only bound.
        assertTrue(header.getHeight() > 0);
    }

    @Test
    public void eachPeriodHasItsRangeAndLabel() {
        // Wednesday 12 Feb 2025 at 15:00; each period is set to this day.
        Date day = new Date(at(2025, 2, 12, 15, 0));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Month runs to the 28th because February 2025 has 28 days; the week's bounds depend on
        // the locale's first day, so they come from weekStart and the week's display text is not
        // checked.
        String[][] expected = {
                {"Day", "2025-02-12", "2025-02-12", "12 Feb 2025"},
                {"Week", f.format(weekStart(day)), f.format(new Date(weekStart(day).getTime() + 6 * 24 * HOUR)), null},
                {"Month", "2025-02-01", "2025-02-28", "February 2025"},
                {"Year", "2025-01-01", "2025-12-31", "2025"},
        };
        for (int i = 0; i < expected.length; i++) {
            // The index picks the period kind in the order Day, Week, Month, Year, with 4 meaning
            // all time.
            Period period = PeriodFactory.create(context, i);
            period.setDate(day);
            assertEquals(expected[i][0], period.getLabel());
            assertEquals(expected[i][1], f.format(period.getStart()));
            assertEquals(expected[i][2], f.format(period.getEnd()));
            if (expected[i][3] != null) assertEquals(expected[i][3], period.getDisplayText());
        }
        Period all = PeriodFactory.create(context, 4);
        assertEquals("All time", all.getLabel());
        assertEquals("", all.getDisplayText());
        // All time starts at the epoch, time 0.
        assertEquals(0, all.getStart().getTime());
    }

    /**
     * Moves back within the same week to the locale's first day and keeps the time of day: for
     * Wednesday 15:00 with Sunday as the first day, this gives Sunday 9 Feb 15:00.
     */
    private static Date weekStart(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    @Test
    public void sharesAddUpToOneHundredPercent() {
        // Three equal hours: rounding each share alone gives 33, which sums to 99, so this check
        // needs shares that add up to exactly 100.
        timelogs.insertTimelog(category("Work"), "", today(1), today(1) + HOUR, 0);
        timelogs.insertTimelog(category("Meeting"), "", today(3), today(3) + HOUR, 0);
        timelogs.insertTimelog(category("Study"), "", today(5), today(5) + HOUR, 0);
        ListView list = open().getListView();

        int sum = 0;
        for (int i = 0; i < 3; i++) {
            // Strips the percent sign before parsing, so "33%" becomes 33.
            sum += Integer.parseInt(text(row(list, i), R.id.tv_percent).replace("%", ""));
        }
        assertEquals(100, sum);
    }
}
