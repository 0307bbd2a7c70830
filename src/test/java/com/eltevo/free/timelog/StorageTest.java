/*
 * Checks the storage layer directly, without any screen, through the categories and timelogs
 * helpers and TimelogRepository. The tests cover the default categories, splitting a log across
 * midnight with its earnings, per-category totals, day navigation, grouping by day, duplicate
 * lookup, and the upgrade of a version-1 database. Each test puts rows in and reads them back
 * through the same storage.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.eltevo.free.atl.data.TimelogRepository;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.model.CategoryReport;
import com.eltevo.free.atl.model.Timelog;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class StorageTest extends AppTest {

    @Test
    public void defaultCategoriesInTheirOrder() {
        // The five defaults come back in a fixed order, with each order value equal to its
        // position, 0 through 4.
        List<Category> all = categories.getAllCategories();
        String[] names = {"Work", "Meeting", "Study", "Sport", "Leisure"};
        assertEquals(names.length, all.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], all.get(i).getName());
            assertEquals(i, all.get(i).getOrder());
        }
    }

    @Test
    public void logAcrossMidnightIsOneRowPerDayWithItsInterest() {
        Category work = withWage("Work", 20);
        // Worked example: 22:00 to 01:30 the next day at a wage of 20 per hour is split into one
        // row per day.
        timelogs.addTimelogs(work, "night", at(2026, 3, 9, 22, 0), at(2026, 3, 10, 1, 30));

        List<Timelog> rows = timelogs.getAllTimelogs(true);
        assertEquals(2, rows.size());
        assertEquals("2026-03-09", rows.get(0).getDateValue());
        // The first row ends at 23:59:59, which is at(23, 59) plus 59000 ms. It covers 7199
        // seconds and earns 7199 × 20 / 3600 ≈ 39.99.
        assertEquals(at(2026, 3, 9, 23, 59) + 59000, rows.get(0).getEndTime());
        assertEquals(7199 * 20 / 3600.0, rows.get(0).getInterest(), 0.001);
        assertEquals("2026-03-10", rows.get(1).getDateValue());
        assertEquals(at(2026, 3, 10, 0, 0), rows.get(1).getStartTime());
        // The second row runs 1.5 hours from midnight and earns 30.
        assertEquals(30, rows.get(1).getInterest(), 0.001);
        // The last logged time is the original end, not the split point.
        assertEquals(new Date(at(2026, 3, 10, 1, 30)), AppPreferences.getLastLoggedTime(context));
    }

    @Test
    public void categoryTotalsCarryTheGrandTotal() {
        timelogs.insertTimelog(category("Meeting"), "", at(2026, 3, 9, 8, 0), at(2026, 3, 9, 9, 0), -5);
        timelogs.insertTimelog(category("Work"), "", at(2026, 3, 9, 9, 0), at(2026, 3, 9, 11, 0), 20);
        timelogs.insertTimelog(category("Work"), "", at(2026, 3, 10, 9, 0), at(2026, 3, 10, 11, 0), 20);

        Date day = new Date(at(2026, 3, 9, 12, 0));
        // Only day 9 is in range, so Work's day-10 log is left out and its interest is 20, not 40.
        List<CategoryReport> reports = new TimelogRepository(context).getCategoryTotals(day, day);
        assertEquals(2, reports.size());
        assertEquals("Work", reports.get(0).getCategory().getName());
        assertEquals(7200000, reports.get(0).getCategoryDuration());
        // Work has 2 h, 7200000 ms, and every report carries the 3 h total of all categories that
        // day, 10800000 ms.
        assertEquals(10800000, reports.get(0).getTotalDuration());
        assertEquals(20, reports.get(0).getInterest(), 0.001);
        assertEquals(-5, reports.get(1).getInterest(), 0.001);
    }

    @Test
    public void previousAndNextDayWithData() {
        timelogs.insertTimelog(category("Work"), "", at(2026, 3, 2, 9, 0), at(2026, 3, 2, 10, 0), 0);
        timelogs.insertTimelog(category("Work"), "", at(2026, 3, 6, 9, 0), at(2026, 3, 6, 10, 0), 0);
        TimelogRepository repository = new TimelogRepository(context);

        // The result is the start of the found log, not midnight of its day.
        assertEquals(new Date(at(2026, 3, 2, 9, 0)), repository.getPreviousDate(new Date(at(2026, 3, 6, 0, 0))));
        assertEquals(new Date(at(2026, 3, 6, 9, 0)), repository.getNextDate(new Date(at(2026, 3, 2, 23, 0))));
        // A log earlier on the same day does not count: from 23:00 on day 2 there is no previous
        // date, and from midnight of day 6 there is no next one.
        assertNull(repository.getPreviousDate(new Date(at(2026, 3, 2, 23, 0))));
        assertNull(repository.getNextDate(new Date(at(2026, 3, 6, 0, 0))));
    }

    @Test
    public void entriesGroupedByDay() {
        Category work = category("Work");
        timelogs.insertTimelog(work, "a", at(2026, 3, 2, 9, 0), at(2026, 3, 2, 10, 0), 0);
        timelogs.insertTimelog(work, "b", at(2026, 3, 3, 9, 0), at(2026, 3, 3, 10, 0), 0);
        timelogs.insertTimelog(work, "c", at(2026, 3, 3, 11, 0), at(2026, 3, 3, 12, 0), 0);
        timelogs.insertTimelog(category("Study"), "d", at(2026, 3, 3, 13, 0), at(2026, 3, 3, 14, 0), 0);

        // Only Work logs are grouped, so the Study log on day 3 is left out.
        List<Pair<Date, List<Timelog>>> groups = timelogs.getGroupedTimelogs(work,
                new Date(at(2026, 3, 1, 0, 0)), new Date(at(2026, 3, 31, 0, 0)));
        assertEquals(2, groups.size());
        // Each group is keyed by the start of its first log, 9:00 here, and the groups run in date
        // order.
        assertEquals(new Date(at(2026, 3, 2, 9, 0)), groups.get(0).first);
        assertEquals(1, groups.get(0).second.size());
        assertEquals(new Date(at(2026, 3, 3, 9, 0)), groups.get(1).first);
        assertEquals(2, groups.get(1).second.size());
    }

    @Test
    public void findTimelogMatchesWithinTwoSeconds() {
        // Worked example: the log runs from 10000 to 50000 ms.
        timelogs.insertTimelog(category("Work"), "x", 10000, 50000, 0);

        // Here start and end are each 1999 ms off and still match; in the next two lines a start
        // or end exactly 2000 ms off does not, so the tolerance is strictly under two seconds.
        assertNotNull(timelogs.findTimelog(11999, 48001, "x"));
        assertNull(timelogs.findTimelog(12000, 50000, "x"));
        assertNull(timelogs.findTimelog(10000, 48000, "x"));
        // The description must also match exactly.
        assertNull(timelogs.findTimelog(10000, 50000, "y"));
    }

    @Test
    public void upgradeFromVersionOneAddsItsColumns() {
        // Builds atl.db by hand at version 1, without color, wage or amount columns; the category
        // lookup that follows is expected to upgrade it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("atl.db"), null);
        old.execSQL("create table timelogs(_id integer primary key autoincrement, start_time integer not null, end_time integer not null, date_value text not null, description text not null, category_id integer not null)");
        old.execSQL("create table categories(_id integer primary key autoincrement, category_order integer not null, name text not null)");
        old.execSQL("insert into categories(category_order, name) values (0, 'Old')");
        old.setVersion(1);
        old.close();

        Category category = categories.getCategoryByName("Old");
        // After the upgrade, an old category has the default color and a zero wage, and a timelog
        // can store an amount.
        assertEquals(0xFFBDBABD, category.getColor());
        assertEquals(0, category.getWage(), 0);
        timelogs.insertTimelog(category, "", 0, 1000, 2.5);
        assertEquals(2.5, ((Timelog) timelogs.getAllTimelogs(true).get(0)).getInterest(), 0);
    }
}
