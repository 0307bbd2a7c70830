/*
 * Reads and writes rows of the categories table in SQLite and turns each row into a Category.
 * Every public method opens the database through the helper, runs one query, insert, update or
 * delete, and closes it again before returning, so no connection is held between calls. Lookups by
 * id or name return null when no row matches. getOrCreateCategory chains a name lookup, an insert
 * and an id lookup, and hasCategory scans the full ordered list.
 */
package com.eltevo.free.atl.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltevo.free.atl.database.DatabaseHelper;
import com.eltevo.free.atl.model.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryLoader {

    /**
     * The order of this array fixes the cursor indexes used by readCategory: 0 id, 1 name, 2 wage,
     * 3 color, 4 category_order, so reordering it needs the same change there.
     */
    private String columns[] = {"_id", "name", "wage", "color", "category_order"};

    /**
     * Current connection, reused while it is open and replaced by openDatabase once the helper has
     * closed it.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbh;

    public CategoryLoader(Context context) {
        dbh = new DatabaseHelper(context);
    }

    /**
     * Reads the cursor's current row by position, so the cursor must come from a query over
     * columns and sit on a valid row.
     */
    private Category readCategory(Cursor cursor) {

        Category category = new Category();
        category.setId(cursor.getLong(0));
        category.setName(cursor.getString(1));
        category.setWage(cursor.getDouble(2));
        category.setColor(cursor.getInt(3));
        category.setOrder(cursor.getInt(4));

        return category;
    }

    /**
     * Gets a writable connection only when none exists yet or the last one was closed.
     */
    private void openDatabase() {
        if (db == null || !db.isOpen())
            db = dbh.getWritableDatabase();
    }

    /**
     * Closes through the helper rather than through db, and needs openDatabase to have run first
     * so that db is set.
     */
    private void closeDatabase() {
        if (db.isOpen())
            dbh.close();
    }

    public Category getCategory(long categoryId) {
        Category category = null;

        openDatabase();

        Cursor cursor = db.query("categories", columns, "_id = ?", new String[]{String.valueOf(categoryId)}, null, null, null);

        // moveToFirst is false on an empty result, which leaves category null for an unknown id.
        if (cursor.moveToFirst()) {
            category = readCategory(cursor);
        }

        cursor.close();
        closeDatabase();

        return category;
    }

    public Category getCategoryByName(String name) {
        Category category = null;

        openDatabase();

        // If several rows share the name, only the first row returned is used.
        Cursor cursor = db.query("categories", columns, "name = ?", new String[]{name}, null, null, null);

        if (cursor.moveToFirst()) {
            category = readCategory(cursor);
        }

        cursor.close();
        closeDatabase();

        return category;
    }

    /**
     * Returns the stored category with this name, inserting a row with only name and order when
     * none exists and then reading it back by its new id, so whatever the table puts in wage and
     * color is what comes back.
     */
    public Category getOrCreateCategory(String category, int order) {
        Category newCategory = getCategoryByName(category);

        if (newCategory == null) {
            ContentValues cv = new ContentValues();
            cv.put("name", category);
            cv.put("category_order", order);

            openDatabase();
            // insert returns the new row id, and the connection is closed before getCategory,
            // which opens its own.
            long id = db.insert("categories", null, cv);
            closeDatabase();

            newCategory = getCategory(id);
        }

        return newCategory;
    }

    public List getAllCategories() {
        List categories = new ArrayList();

        openDatabase();

        // Rows come sorted by category_order ascending.
        Cursor cursor = db.query("categories", columns, null, null, null, null, "category_order");

        // On an empty table the cursor is already after the last row, so the loop never runs and
        // an empty list is returned.
        cursor.moveToFirst();
        Category category;
        while (!cursor.isAfterLast()) {
            category = readCategory(cursor);
            categories.add(category);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return categories;
    }

    public void deleteCategory(Category category) {

        openDatabase();

        db.delete("categories", "_id=" + category.getId(), null);

        closeDatabase();
    }

    /**
     * Writes each given category back by id inside one transaction: setTransactionSuccessful is
     * reached only if no update throws, so either all rows commit or none do, and finally ends the
     * transaction and closes the connection either way.
     */
    public void updateCategories(List categories) {

        openDatabase();

        db.beginTransaction();
        try {
            Iterator iter = categories.iterator();
            Category category;
            while (iter.hasNext()) {
                category = (Category) iter.next();
                ContentValues cv = new ContentValues();
                cv.put("name", category.getName());
                cv.put("wage", category.getWage());
                cv.put("color", category.getColor());
                cv.put("category_order", category.getOrder());

                // An id with no matching row updates nothing and raises no error.
                db.update("categories", cv, "_id=" + category.getId(), null);

            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    public void updateCategory(Category category) {
        ContentValues cv = new ContentValues();
        cv.put("name", category.getName());
        cv.put("wage", category.getWage());
        cv.put("color", category.getColor());
        cv.put("category_order", category.getOrder());

        openDatabase();

        db.update("categories", cv, "_id=" + category.getId(), null);

        closeDatabase();
    }

    /**
     * Unlike getCategoryByName, this ignores letter case, so "Work" matches a stored "work",
     * because it loads every category and compares the names in Java.
     */
    public boolean hasCategory(String name) {

        List categories = getAllCategories();
        Iterator iter = categories.iterator();
        Category category;
        while (iter.hasNext()) {
            category = (Category) iter.next();
            if (category.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }
}
