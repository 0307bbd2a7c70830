/*
 * Covers the timer screen, its notifications, the reminder alarm and the receivers. A running
 * timer is faked by writing START_TIME and CATEGORY_ID into default shared preferences before the
 * screen or receiver reads them, so a test can pretend it began minutes or hours ago. Notification
 * id 1 is checked for the running category and id 2 for the reminder text. Receivers are called
 * directly with a plain intent, and the private silent-window check is reached by reflection.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevo.free.atl.model.Timelog;
import com.eltevo.free.atl.receivers.BootCompletedReceiver;
import com.eltevo.free.atl.receivers.ReminderReceiver;
import com.eltevo.free.atl.reminder.ReminderState;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class TimerTest extends AppTest {

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private TimerActivity timer() {
        return Robolectric.buildActivity(TimerActivity.class).setup().get();
    }

    /** A timer of the given category that has run since the given time. */
    private void running(String category, long since) {
        // commit writes synchronously, so a screen or receiver built right after sees both values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("START_TIME", since).putLong("CATEGORY_ID", category(category).getId()).commit();
    }

    /**
     * Sends DOWN, MOVE and UP at one timestamp and x 50, changing only y.
     */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void turningTheWheelPicksTheCategoryAndStartsTheTimer() {
        TimerActivity activity = timer();
        // Dragging 40 pixels upward moves the wheel from Work to Meeting. Picking a category this
        // way starts the timer, selects the start button, sets a transition background and posts
        // notification 1.
        drag(activity.findViewById(R.id.cp_categories), 100, 60);

        assertEquals("Meeting", activity.selectedCategory.getName());
        assertTrue(activity.tracker.isRunning());
        assertEquals(category("Meeting").getId(), activity.tracker.getCategoryId());
        assertTrue(activity.findViewById(R.id.btn_start).isSelected());
        assertTrue(activity.findViewById(R.id.v_category_backgournd).getBackground() instanceof TransitionDrawable);
        assertEquals("Category: Meeting", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText());
    }

    @Test
    public void aCancelledDragSettlesTheWheel() {
        View wheel = timer().findViewById(R.id.cp_categories);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 95, 0));
        // A cancel after a 5-pixel move must still let the wheel settle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 50, 95, 0));

        Canvas canvas = new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888));
        // The invalidated flag is cleared before every draw, so the final check looks only at the
        // tenth draw: if no redraw was requested, no animation is still running.
        for (int i = 0; i < 10; i++) {
            shadowOf(wheel).clearWasInvalidated();
            wheel.draw(canvas);
        }
        assertFalse(shadowOf(wheel).wasInvalidated());
    }

    @Test
    public void runningTimeEarningsAndDateLineTick() throws Exception {
        withWage("Work", 30);
        // Worked example: started two hours ago at 30 per hour, which should read +60.0… USD.
        running("Work", System.currentTimeMillis() - 2 * 3600000L);
        TimerActivity activity = timer();

        TextView wage = activity.findViewById(R.id.tv_wage);
        // Idles up to 100 times with 20 ms sleeps, about two seconds, until the wage view turns
        // visible, since it is not shown at setup.
        for (int i = 0; i < 100 && wage.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // Matching only the 2:00:0 prefix allows a few seconds between starting and checking.
        assertTrue(((TextView) activity.findViewById(R.id.tv_timer)).getText().toString().startsWith("2:00:0"));
        assertTrue(wage.getText().toString().startsWith("+60.0"));
        assertTrue(wage.getText().toString().endsWith(" USD"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_timer_date)).getText().toString().contains(" - "));
    }

    @Test
    public void stopAsksThenStopsWithoutLogging() {
        running("Work", System.currentTimeMillis() - 60000);
        TimerActivity activity = timer();
        activity.findViewById(R.id.btn_stop).performClick();

        AlertDialog dialog = latestDialog();
        assertEquals(context.getString(R.string.timer_stop_warning), shadowOf(dialog).getMessage());
        // The positive answer stops the timer without logging: the timer reads 0:00:00, there are
        // no rows, and notification 1 is gone.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.tracker.isRunning());
        assertEquals("0:00:00", ((TextView) activity.findViewById(R.id.tv_timer)).getText().toString());
        assertTrue(timelogs.getAllTimelogs(true).isEmpty());
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void stopAndLogAsksForTheDescriptionThenStopsAfterLogging() {
        running("Work", System.currentTimeMillis() - 60000);
        TimerActivity activity = timer();
        activity.findViewById(R.id.btn_stop).performClick();
        // The negative answer on the stop prompt is the stop-and-log path, which opens a dialog
        // whose view is the description field itself.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);

        AlertDialog description = latestDialog();
        ((EditText) shadowOf(description).getView()).setText("report");
        click(description, AlertDialog.BUTTON_POSITIVE);

        List<Timelog> logged = timelogs.getAllTimelogs(true);
        assertEquals(1, logged.size());
        assertEquals("report", logged.get(0).getDescription());
        assertEquals("Work", logged.get(0).getCategory().getName());
        assertFalse(activity.tracker.isRunning());
    }

    @Test
    public void logWithoutDescriptionLogsAtOnceAndRestarts() {
        // With DESCRIPTION_KEY false, log writes the row at once with no dialog.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("DESCRIPTION_KEY", false).commit();
        long start = System.currentTimeMillis() - 60000;
        running("Work", start);
        TimerActivity activity = timer();
        activity.findViewById(R.id.btn_log).performClick();

        assertNull(ShadowAlertDialog.getLatestDialog());
        Timelog logged = (Timelog) timelogs.getAllTimelogs(true).get(0);
        assertEquals(start, logged.getStartTime());
        assertTrue(activity.tracker.isRunning());
        // The timer restarts at once, from a time no earlier than the logged row's end.
        assertTrue(activity.tracker.getStartTime() >= logged.getEndTime());
        assertTrue(activity.findViewById(R.id.btn_log).isEnabled());

        // A stopped timer has nothing to log: no row, and it stays stopped.
        activity.stopTimer();
        activity.findViewById(R.id.btn_log).performClick();
        assertEquals(1, timelogs.getAllTimelogs(true).size());
        assertFalse(activity.tracker.isRunning());
    }

    @Test
    public void restartStartsAFreshInterval() {
        running("Work", System.currentTimeMillis() - 60000);
        TimerActivity activity = timer();
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.btn_restart).performClick();

        assertTrue(activity.tracker.isRunning());
        // Restart begins a new interval from a time no earlier than the click, and logs nothing.
        assertTrue(activity.tracker.getStartTime() >= before);
        assertTrue(timelogs.getAllTimelogs(true).isEmpty());
    }

    @Test
    public void reminderFiresOutsideTheSilentHoursAndWakesTheScreen() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("REMINDER_INTERVAL_KEY", "900000").commit();
        TimerActivity activity = timer();
        // With a 15-minute interval, starting the timer schedules a repeating alarm of 900000 ms.
        activity.findViewById(R.id.btn_start).performClick();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(900000, alarm.getIntervalMs());

        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With the screen off, the reminder posts notification 2 naming the running category and
        // takes a wake lock that is still held afterwards.
        shadowOf(power).setIsInteractive(false);
        new ReminderReceiver().onReceive(context, new Intent());
        assertEquals("Timer still running: Work", shadowOf(shadowOf(notifications()).getNotification(2)).getContentText());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void reminderIsSilentInsideTheSilentHours() {
        running("Work", System.currentTimeMillis() - 60000);
        // Silent from the next hour on, round midnight to the current hour's end: now is inside.
        AppPreferences.setReminderSilentTimeEnabled(context, true);
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.add(java.util.Calendar.HOUR_OF_DAY, 1);
        AppPreferences.setSilentTimeFrom(context, now.getTime());
        now.add(java.util.Calendar.HOUR_OF_DAY, -1);
        // Minute 59 of the current hour always lies at or after now, so the wrapping window ends
        // no earlier than the current time.
        now.set(java.util.Calendar.MINUTE, 59);
        AppPreferences.setSilentTimeTo(context, now.getTime());

        new ReminderReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(notifications()).getNotification(2));
    }

    @Test
    public void bootBringsTheRunningNotificationBack() {
        running("Study", System.currentTimeMillis() - 60000);
        // Boot restores notification 1 from the stored start time and category alone.
        new BootCompletedReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("Category: Study", shadowOf(shadowOf(notifications()).getNotification(1)).getContentText());
    }

    @Test
    public void firstReminderIsTheFirstIntervalStepNotInThePast() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("REMINDER_INTERVAL_KEY", "900000").commit();
        // Worked example: started 20 minutes ago with a 15-minute interval, the steps fall at
        // start+15 and start+30 minutes; start+15 is already past, so the first trigger is
        // start+30.
        long start = System.currentTimeMillis() - 20 * 60000;
        running("Work", start);
        com.eltevo.free.atl.reminder.AlarmScheduler.scheduleReminder(context);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(start + 30 * 60000, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void stoppedTimerNoLongerHoldsItsCategory() {
        running("Work", System.currentTimeMillis() - 60000);
        ReminderState.getInstance(context).stopTimer();
        // Stopping resets the stored category to -1.
        assertEquals(-1, ReminderState.getInstance(context).getCategoryId());
    }

    @Test
    public void silentWindowEdgesAreInclusiveAndWrapPastMidnight() throws Exception {
        // The arguments are context, now, from hour, from minute, to hour and to minute; the
        // method is private, so it is opened with setAccessible.
        Method inWindow = ReminderReceiver.class.getDeclaredMethod("isInTimeWindow",
                Context.class, long.class, int.class, int.class, int.class, int.class);
        inWindow.setAccessible(true);
        ReminderReceiver receiver = new ReminderReceiver();
        // Both ends are inclusive: 22:00 and 06:30 are inside, while 06:31 and 21:59 are not. A
        // from time later than the to time wraps past midnight, so 02:00 is inside; same-day
        // windows hold only between their two ends.
        Object[][] cases = {
                // now, from, to, inside
                {at(2026, 1, 1, 22, 0), 22, 0, 6, 30, true},
                {at(2026, 1, 1, 6, 30), 22, 0, 6, 30, true},
                {at(2026, 1, 1, 6, 31), 22, 0, 6, 30, false},
                {at(2026, 1, 1, 21, 59), 22, 0, 6, 30, false},
                {at(2026, 1, 1, 2, 0), 22, 0, 6, 30, true},
                {at(2026, 1, 1, 12, 0), 9, 15, 17, 0, true},
                {at(2026, 1, 1, 9, 14), 9, 15, 17, 0, false},
                {at(2026, 1, 1, 17, 1), 9, 15, 17, 0, false},
                {at(2026, 1, 1, 9, 20), 9, 15, 9, 45, true},
                {at(2026, 1, 1, 9, 50), 9, 15, 9, 45, false},
        };
        for (Object[] c : cases) {
            // The case row itself is the failure message, so a failing case shows its own values.
            assertEquals(java.util.Arrays.toString(c), c[5], inWindow.invoke(receiver, context, c[0], c[1], c[2], c[3], c[4]));
        }
    }
}
