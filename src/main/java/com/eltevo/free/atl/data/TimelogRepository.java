/*
 * Answers report queries over the timelogs table: it steps to the nearest logged day before or
 * after a date and totals time and interest per category over a range of days. Each method opens
 * the connection, runs raw SQL that compares yyyy-MM-dd date_value text, and closes it again.
 * Category rows for the report are fetched through a CategoryLoader.
 */
package com.eltevo.free.atl.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltevo.free.atl.database.DatabaseHelper;
import com.eltevo.free.atl.model.CategoryReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelogRepository {

    private SQLiteDatabase db;
    private DatabaseHelper dbh;
    private CategoryLoader categoryDao;

    public TimelogRepository(Context context) {
        dbh = new DatabaseHelper(context);
        categoryDao = new CategoryLoader(context);
    }

    private void openDatabase() {
        if (db == null || !db.isOpen())
            db = dbh.getWritableDatabase();
    }

    private void closeDatabase() {
        if (db.isOpen())
            dbh.close();
    }

    /**
     * Returns the start time of an entry on the latest day strictly before date, or null when
     * there is none; because only date_value is sorted, which entry of that day is used is not
     * fixed.
     */
    public Date getPreviousDate(Date date) {

        Date start = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        String sql = "select start_time" +
                " from timelogs" +
                " where date_value < \"" + sdf.format(date) + "\"" +
                " order by date_value desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            start = new Date(cursor.getLong(0));
        }

        cursor.close();
        closeDatabase();

        return start;

    }

    /**
     * Mirror of getPreviousDate, using the earliest day strictly after date.
     */
    public Date getNextDate(Date date) {

        Date start = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        openDatabase();

        String sql = "select start_time" +
                " from timelogs" +
                " where date_value > \"" + sdf.format(date) + "\"" +
                " order by date_value asc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            start = new Date(cursor.getLong(0));
        }

        cursor.close();
        closeDatabase();

        return start;

    }

    public List getCategoryTotals(Date start, Date end) {

        List list = new ArrayList();

        openDatabase();

        long total = 0;
        String dateStart;
        String dateStop;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Cursor cursor;

        dateStart = sdf.format(start);
        dateStop = sdf.format(end);

      /*store the total time billed*/

        String sql = "select SUM(end_time - start_time) as duration from timelogs where date_value >= '" + dateStart + "' and date_value <= '" + dateStop + "'";
        // Sums end minus start over every entry in the inclusive range, giving the overall total
        // in milliseconds that each report carries.
        cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            total = cursor.getLong(0);
        }

        cursor.close();

        // Groups the same range by category_id with the largest duration first, giving each
        // category its duration in milliseconds and its summed interest.
        sql = "select category_id, SUM(end_time - start_time) as duration, SUM(interest) as interest from timelogs where date_value >= '" + dateStart + "' and date_value <= '" + dateStop + "' group by category_id order by duration desc";
        cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();
        CategoryReport catRep;
        while (!cursor.isAfterLast()) {
            catRep = new CategoryReport();
            catRep.setCategory(categoryDao.getCategory(cursor.getInt(0)));
            catRep.setCategoryDuration(cursor.getLong(1));
            catRep.setInterest(cursor.getDouble(2));
            // Each report holds both its own duration and the overall total, so a category's share
            // follows from the two; for example, 3 h out of 12 h is a quarter.
            catRep.setTotalDuration(total);
            list.add(catRep);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return list;
    }
}
