/*
 * Drives the day list of timelogs and the single-log editor. The tests cover showing the selected
 * day, picking another day, opening a row for editing, changing category, date and end time,
 * setting an amount by long press, and deleting after a prompt. Logs are put in the database
 * before the screen is built because the list shows what exists when the activity starts. The list
 * opens on the current day, so today() places logs where it will show them.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevo.free.atl.model.Timelog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class TimelogsTest extends AppTest {

    private TimelogsActivity dayLog() {
        return Robolectric.buildActivity(TimelogsActivity.class).setup().get();
    }

    /**
     * Current date at hour:minute in the default time zone, with seconds and milliseconds zeroed
     * so rows show exact times such as 09:00.
     */
    private long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Valid in tests that hold exactly one log.
     */
    private Timelog only() {
        return (Timelog) timelogs.getAllTimelogs(true).get(0);
    }

    /**
     * Long-presses the first row whatever which is; which then picks the entry of the menu that
     * opens. The tests use entry 0 to set the amount and entry 1 to delete.
     */
    private void longPress(TimelogsActivity activity, int which) {
        ListView list = activity.getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void listsTheSelectedDaysTimelogs() {
        timelogs.insertTimelog(category("Study"), "chapter 3", today(9, 0), today(10, 30), -4);
        TimelogsActivity activity = dayLog();

        View row = row(activity.getListView(), 0);
        assertTrue(text(row, R.id.tv_time).startsWith("09:00 - 10:30"));
        // 09:00 to 10:30 shows as 1h 30m, and the amount -4 shows with two decimals and the
        // currency, USD in these tests.
        assertEquals("1h 30m", text(row, R.id.tv_duration));
        assertEquals("Study", text(row, R.id.tv_category));
        assertEquals("chapter 3", text(row, R.id.tv_description));
        assertEquals("-4.00 USD", text(row, R.id.tv_wage));
    }

    @Test
    public void tappingTheDatePicksAnotherDay() {
        timelogs.insertTimelog(category("Work"), "old", at(2025, 5, 20, 9, 0), at(2025, 5, 20, 10, 0), 0);
        TimelogsActivity activity = dayLog();
        // Nothing shows at first, because the log is on a past day.
        assertEquals(0, activity.getListAdapter().getCount());

        activity.findViewById(R.id.btn_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // The picker's month is zero-based, so 4 is May, matching at(2025, 5, 20, ...).
        dialog.updateDate(2025, 4, 20);
        click(dialog, DatePickerDialog.BUTTON_POSITIVE);

        assertEquals(1, activity.getListAdapter().getCount());
        assertEquals("Tue, 20 May 2025", ((TextView) activity.findViewById(R.id.btn_date)).getText().toString());
    }

    @Test
    public void tappingARowOpensItForEditing() {
        timelogs.insertTimelog(category("Work"), "", today(9, 0), today(10, 0), 0);
        TimelogsActivity activity = dayLog();
        ListView list = activity.getListView();
        list.performItemClick(row(list, 0), 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimelogActivity.class.getName(), started.getComponent().getClassName());
        // The timelog_id extra carries the tapped row's database id.
        assertEquals(only().getId(), started.getLongExtra("timelog_id", -1));
    }

    @Test
    public void editingChangesCategoryDateAndTimesWhenTheScreenPauses() {
        timelogs.insertTimelog(category("Work"), "", at(2025, 5, 20, 9, 0), at(2025, 5, 20, 10, 0), 0);
        Intent intent = new Intent().putExtra("timelog_id", only().getId());
        ActivityController<TimelogActivity> controller = Robolectric.buildActivity(TimelogActivity.class, intent).setup();
        TimelogActivity activity = controller.get();
        assertEquals("1h 00m", text(activity.getWindow().getDecorView(), R.id.tv_duration));

        View picker = activity.findViewById(R.id.cp_categories);
        long now = SystemClock.uptimeMillis();
        // Moving from y 100 to 60 turns the wheel one step, from Work to Meeting; no UP event is
        // sent.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 60, 0));

        activity.findViewById(R.id.btn_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // Moving the date to 22 May keeps the 09:00 start.
        date.updateDate(2025, 4, 22);
        click(date, DatePickerDialog.BUTTON_POSITIVE);

        activity.findViewById(R.id.btn_end_time).performClick();
        TimePickerDialog end = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
        end.updateTime(11, 15);
        click(end, TimePickerDialog.BUTTON_POSITIVE);
        // The end moves to 11:15, so the duration from 09:00 becomes 2h 15m.
        assertEquals("2h 15m", text(activity.getWindow().getDecorView(), R.id.tv_duration));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        // The row is read only after pause, which is where the test expects the edits to be saved,
        // including the new date value.
        controller.pause();
        Timelog edited = only();
        assertEquals("Meeting", edited.getCategory().getName());
        assertEquals(at(2025, 5, 22, 9, 0), edited.getStartTime());
        assertEquals(at(2025, 5, 22, 11, 15), edited.getEndTime());
        assertEquals("2025-05-22", edited.getDateValue());
    }

    @Test
    public void longPressSetsAnExpenseAmountAsNegative() {
        timelogs.insertTimelog(category("Work"), "", today(9, 0), today(10, 0), 0);
        TimelogsActivity activity = dayLog();
        longPress(activity, 0);

        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_wage)).setText("12.5");
        ((RadioButton) dialog.findViewById(R.id.rb_expense)).setChecked(true);
        // An amount of 12.5 with the expense button checked is stored as -12.5 and shown as -12.50
        // USD.
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(-12.5, only().getInterest(), 0);
        assertEquals("-12.50 USD", text(row(activity.getListView(), 0), R.id.tv_wage));

        // Text that is not a number counts as zero, as an empty field does.
        longPress(activity, 0);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_wage)).setText(".");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, only().getInterest(), 0);
    }

    @Test
    public void longPressDeletesAfterAsking() {
        timelogs.insertTimelog(category("Work"), "", today(9, 0), today(10, 0), 0);
        TimelogsActivity activity = dayLog();
        longPress(activity, 1);

        AlertDialog dialog = latestDialog();
        // Delete is the second menu entry and asks first; after confirming, the database, the
        // adapter and the list's child views are all empty.
        assertEquals(context.getString(R.string.delete_timelog_warning), shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(timelogs.getAllTimelogs(true).isEmpty());
        assertEquals(0, activity.getListAdapter().getCount());
        assertNull(activity.getListView().getChildAt(0));
    }
}
