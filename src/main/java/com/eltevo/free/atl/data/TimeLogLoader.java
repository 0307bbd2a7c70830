/*
 * Stores and reads time log entries in the timelogs table, each tied to a category by id and
 * tagged with a yyyy-MM-dd date_value taken from its start time. addTimelogs is the main write
 * path: it splits an interval into per-day slices with splitByDay, prices each slice from the
 * category wage, inserts one row per slice through insertTimelog, and records the end time in
 * AppPreferences. Reads build Timelog objects through readTimelog, which fetches each row's
 * category through a CategoryLoader. Date range queries compare date_value as text, which sorts in
 * the same order as the dates. Like CategoryLoader, each public method opens and closes the
 * connection itself.
 */
package com.eltevo.free.atl.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.eltevo.free.timelog.AppPreferences;
import com.eltevo.free.atl.database.DatabaseHelper;
import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.model.Timelog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TimeLogLoader {

    /**
     * The order of this array fixes the cursor indexes read in readTimelog.
     */
    private String columns[] = {
           "_id",
           "category_id",
           "description",
           "start_time",
           "end_time",
           "date_value",
           "interest"
    };

    private SQLiteDatabase db;
    private DatabaseHelper dbh;
    /**
     * Used only to turn each row's category_id into a Category while reading.
     */
    private CategoryLoader categoryDao;
    /**
     * Kept for the AppPreferences call in addTimelogs.
     */
    private Context context;

    public TimeLogLoader(Context context) {
        this.context = context;
        dbh = new DatabaseHelper(context);
        categoryDao = new CategoryLoader(context);
    }

    /**
     * Runs one extra category query per row, so reading n entries means n category lookups, and a
     * category_id with no matching row gives a null category.
     */
    private Timelog readTimelog(Cursor cursor) {

        Timelog timelog = new Timelog();
        timelog.setId(cursor.getLong(0));
        timelog.setCategory(categoryDao.getCategory(cursor.getLong(1)));
        timelog.setDescription(cursor.getString(2));
        timelog.setStartTime(cursor.getLong(3));
        timelog.setEndTime(cursor.getLong(4));
        timelog.setDateValue(cursor.getString(5));
        timelog.setInterest(cursor.getDouble(6));

        return timelog;
    }

    /**
     * When before is true this finds the latest day before date, and when false the earliest
     * day after it. Both compare yyyy-MM-dd text, and null means no such day.
     */
    private Date findBoundaryStart(Date date, boolean before) {

        Date start = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        // Only date_value is sorted, so when several rows fall on the chosen day, the start_time
        // returned is whichever of them SQLite yields first.
        String sql = "select start_time" +
                " from timelogs" +
                " where date_value" + (before ? " < \"" : " > \"") + sdf.format(date) + "\"" +
                " order by date_value" + (before ? " desc" : " asc");
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            start = new Date(cursor.getLong(0));
        }

        cursor.close();
        closeDatabase();

        return start;

    }

    // Splits the interval into one slice per calendar day
    private List splitByDay(long start, long end) {

        List slices = new ArrayList();
        long startTime = start;
        long endTime = end;

        // An interval within one calendar day becomes a single slice unchanged.
        if (isSameDay(startTime, endTime)) {

            slices.add(new TimeSlice(this, startTime, endTime));

        } else {

            Calendar startStamp;

            // Each pass cuts from startTime to 23:59:59 of that day and resumes one second later,
            // until the rest lies on the end's day, which becomes the last slice; for example,
            // 22:00 to 02:00 the next day yields 22:00 to 23:59:59 and 00:00:00 to 02:00.
            while (!isSameDay(startTime, endTime)) {
                startStamp = Calendar.getInstance();
                Calendar endStamp = Calendar.getInstance();
                startStamp.setTimeInMillis(startTime);
                endStamp.setTimeInMillis(startTime);
                endStamp.set(Calendar.DAY_OF_YEAR, startStamp.get(Calendar.DAY_OF_YEAR));
                endStamp.set(Calendar.HOUR_OF_DAY, 23);
                endStamp.set(Calendar.MINUTE, 59);
                endStamp.set(Calendar.SECOND, 59);
                slices.add(new TimeSlice(this, startStamp.getTimeInMillis(), endStamp.getTimeInMillis()));
                // The next slice starts one second after the cut, which is midnight when the start
                // had zero milliseconds.
                startTime = endStamp.getTimeInMillis() + 1000;
            }

            slices.add(new TimeSlice(this, startTime, endTime));

        }

        return slices;
    }

    private void openDatabase() {
        if (db == null || !db.isOpen())
            db = dbh.getWritableDatabase();
    }

    /**
     * Same day means the same year and day of year in the default time zone.
     */
    private boolean isSameDay(long time1, long time2) {

        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        date1.setTimeInMillis(time1);
        date2.setTimeInMillis(time2);
        return (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));

    }

    private void closeDatabase() {
        if (db.isOpen())
            dbh.close();
    }

    public Timelog getTimelog(long timelogId) {
        Timelog timelog = null;

        openDatabase();

        Cursor cursor = db.query("timelogs", columns, "_id = ?", new String[]{String.valueOf(timelogId)}, null, null, null);

        if (cursor.moveToFirst()) {
            timelog = readTimelog(cursor);
        }

        cursor.close();
        closeDatabase();

        return timelog;
    }

    /**
     * Returns the first row with exactly this description whose start is later than start minus
     * 2000 ms and whose end is earlier than end plus 2000 ms, so an entry inside the interval
     * matches with just under two seconds of slack on each side.
     */
    public Timelog findTimelog(long start, long end, String description) {

        Timelog timelog = null;

        openDatabase();

        Cursor cursor = db.query("timelogs",
                        columns,
                        "start_time > " + (start - 2000) + " AND end_time < " + (end + 2000) + " AND description = ?",
                        new String[]{description},
                        null,
                        null,
                        null);

        if (cursor.moveToFirst()) {
            timelog = readTimelog(cursor);
        }

        cursor.close();
        closeDatabase();

        return timelog;
    }

    /**
     * Returns Pair(Date, List of Timelog) items, one per date_value, for one category over an
     * inclusive range of days, where each Date is the start of that day's first entry.
     */
    public List getGroupedTimelogs(Category category, Date start, Date end) {

        List timelogs = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        Cursor cursor = db.query("timelogs", columns,
                        "category_id =  " + category.getId() +
                                " AND date_value >= \"" + sdf.format(start) + "\"" +
                                " AND date_value <= \"" + sdf.format(end) + "\"", null, null, null, "start_time");

        cursor.moveToFirst();
        String dateValue = "";
        Timelog timelog;
        List group = null;
        Pair pair;
        // Rows come ordered by start_time, so whenever date_value changes from the previous row,
        // the finished group is added and a new one begins.
        while (!cursor.isAfterLast()) {
            timelog = readTimelog(cursor);
            if (!timelog.getDateValue().equals(dateValue)) {
                if (group != null && group.size() > 0) {
                    pair = new Pair(new Date(((Timelog) group.get(0)).getStartTime()), group);
                    timelogs.add(pair);
                }
                dateValue = timelog.getDateValue();
                group = new ArrayList();
            }
            group.add(timelog);
            cursor.moveToNext();
        }

        // Adds the last group, which the loop leaves pending; with no rows group stays null and
        // the list is empty.
        if (group != null && group.size() > 0) {
            pair = new Pair(new Date(((Timelog) group.get(0)).getStartTime()), group);
            timelogs.add(pair);
        }

        cursor.close();
        closeDatabase();

        return timelogs;

    }

    /**
     * Both ends are inclusive whole days compared as yyyy-MM-dd text, so the time of day in start
     * and end plays no part.
     */
    public List getTimelogs(Date start, Date end, boolean asc) {
        List timelogs = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        Cursor cursor = db.query("timelogs", columns, "date_value >= \"" + sdf.format(start) + "\" AND date_value <= \"" + sdf.format(end) + "\"", null, null, null, "start_time" + (asc ? " ASC" : " DESC"));

        cursor.moveToFirst();
        Timelog timelog;
        while (!cursor.isAfterLast()) {
            timelog = readTimelog(cursor);
            timelogs.add(timelog);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return timelogs;
    }

    public List getAllTimelogs(boolean asc) {
        List timelogs = new ArrayList();

        openDatabase();

        Cursor cursor = db.query("timelogs", columns, null, null, null, null, "start_time" + (asc ? " ASC" : " DESC"));

        cursor.moveToFirst();
        Timelog timelog;
        while (!cursor.isAfterLast()) {
            timelog = readTimelog(cursor);
            timelogs.add(timelog);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return timelogs;

    }

    /**
     * Drops and recreates timelogs empty, which deletes every entry, and the new schema has to
     * keep every name listed in columns.
     */
    public void resetTable() {

        openDatabase();
        db.execSQL("DROP TABLE timelogs");
        db.execSQL("create table timelogs(" +
                        "_id integer primary key autoincrement, " +
                        "start_time integer not null, " +
                        "end_time integer not null, " +
                        "date_value text not null, " +
                        "description text not null, " +
                        "category_id integer not null," +
                        "interest integer not null, " +
                        "FOREIGN KEY(category_id) REFERENCES categories(_id) ON DELETE CASCADE" +
                        ");");

        closeDatabase();
    }

    public void addTimelogs(Category category, String description, long startTime, long endTime) {

        List slices = splitByDay(startTime, endTime);
        Iterator iter = slices.iterator();
        TimeSlice ts;
        double interest;
        while (iter.hasNext()) {
            ts = (TimeSlice) iter.next();
            // Seconds in the slice times the wage per second; for example, a wage of 30 and a
            // 90-minute slice give 5400 × 30 / 3600 = 45.
            interest = ((double) (ts.getEnd() - ts.getStart()) / 1000) * (category.getWage() / (double) 3600);
            insertTimelog(category, description, ts.getStart(), ts.getEnd(), interest);
        }

        // Runs once, after every slice has been inserted.
        AppPreferences.setLastLoggedTime(context, new Date(endTime));

    }

    public void insertTimelog(Category category, String description, long startTime, long endTime, double interest) {

        ContentValues cv = new ContentValues();
        cv.put("category_id", category.getId()); //id of the category entry
        cv.put("description", description);
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        cv.put("interest", interest);
        // date_value is the start's day in the default time zone, so an entry is filed under the
        // day it starts, and splitByDay keeps each slice inside that day.
        cv.put("date_value", new SimpleDateFormat("yyyy-MM-dd").format(startTime));

        openDatabase();

        db.insert("timelogs", null, cv);

        closeDatabase();
    }

    public void updateTimelog(Timelog timelog) {

        ContentValues cv = new ContentValues();
        cv.put("category_id", timelog.getCategory().getId()); //id of the category entry
        cv.put("description", timelog.getDescription());
        cv.put("start_time", timelog.getStartTime());
        cv.put("end_time", timelog.getEndTime());
        cv.put("interest", timelog.getInterest());
        // Recomputed from the start time, so a moved entry is filed under its new day, while
        // interest is stored as given and not recalculated from the new times.
        cv.put("date_value", new SimpleDateFormat("yyyy-MM-dd").format(timelog.getStartTime()));

        openDatabase();

        db.update("timelogs", cv, "_id=" + timelog.getId(), null);

        closeDatabase();
    }

    public void deleteTimelogsOn(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        // Removes every entry whose date_value is that day, whatever its time of day.
        db.delete("timelogs", "date_value = \"" + sdf.format(date) + "\"", null);

        closeDatabase();
    }

    public List getTimelogsOn(Date date) {
        List timelogs = new ArrayList();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        // Returns one day's entries in start order.
        Cursor cursor = db.query("timelogs", columns, "date_value = ? ", new String[]{sdf.format(date)}, null, null, "start_time");

        cursor.moveToFirst();
        Timelog timelog;
        while (!cursor.isAfterLast()) {
            timelog = readTimelog(cursor);
            timelogs.add(timelog);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return timelogs;
    }

    public void deleteTimelog(long timelogId) {

        openDatabase();

        db.delete("timelogs", "_id = " + timelogId, null);

        closeDatabase();
    }

    public Date findPreviousStart(Date date) {
        return findBoundaryStart(date, true);
    }

    public Date findNextStart(Date date) {
        return findBoundaryStart(date, false);
    }
}
