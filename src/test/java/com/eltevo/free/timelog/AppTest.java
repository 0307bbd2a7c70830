/*
 * Base class for the Robolectric tests. Before each test it opens the category and timelog stores
 * on the application context and stops the shared timer. Static helpers build local timestamps,
 * lay out list rows, read text and press dialog buttons, running the main looper so that posted
 * work finishes before the asserts.
 */
package com.eltevo.free.timelog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.data.TimeLogLoader;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.reminder.ReminderState;

import java.util.Calendar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared by the tests: the app context, the stores, and a few steps a user's tap takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Context context;
    CategoryLoader categories;
    TimeLogLoader timelogs;

    @Before
    public void setUpStores() {
        context = RuntimeEnvironment.getApplication();
        categories = new CategoryLoader(context);
        timelogs = new TimeLogLoader(context);
        // The tracker is a singleton that caches its start time across tests.
        ReminderState.getInstance(context).stopTimer();
    }

    /**
     * Month is 1-based here and converted for Calendar, and clear() zeroes seconds and
     * milliseconds, so at(2025, 2, 10, 9, 0) is 10 Feb 2025 09:00:00.000 local time.
     */
    static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    Category category(String name) {
        return categories.getCategoryByName(name);
    }

    /**
     * Saves the wage in the store before a test opens a screen, so the screen loads it.
     */
    Category withWage(String name, double wage) {
        Category category = category(name);
        category.setWage(wage);
        categories.updateCategory(category);
        return category;
    }

    /** Lays the list out, as the screen would, and returns its row at that position. */
    static View row(ListView list, int position) {
        // A list builds its child views only during layout, so it is measured and laid out at 480
        // by 2000 px first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // This is a child index, which equals the adapter position only while position 0 is the
        // first visible row.
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, such as click handlers and dismiss callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
