/*
 * Creates and migrates the SQLite schema for time logs and their categories, and seeds the
 * categories from an XML resource. onCreate builds both tables and then fills categories.
 * onUpgrade brings older schema versions up to version 3 by adding the columns they lack. onOpen
 * turns on foreign key enforcement, so deleting a category cascades to its timelogs.
 */
package com.eltevo.free.atl.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import com.eltevo.free.timelog.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by the create statement and the version 1 migration, so new and migrated rows get the
     * same default color.
     */
    private static final int DEFAULT_COLOR =  Color.parseColor("#BDBABD");
    private static final String CREATE_CATEGORIES_TABLE = "create table categories(_id integer primary key autoincrement, color integer not null DEFAULT "+DEFAULT_COLOR +", wage integer not null DEFAULT 0, category_order integer not null, name text not null);";
    private static final String ADD_COLOR_COLUMN = "ALTER TABLE categories ADD color integer not null DEFAULT " + DEFAULT_COLOR;
    private Context context;
    
	public DatabaseHelper(Context context) {
        super(context, "atl.db", null, 3);
        this.context = context;
    }

    /**
     * Each TEXT event in the resource becomes one category row named by that text. category_order
     * counts up from 0 in document order, and color and wage fall back to the column defaults. One
     * ContentValues is reused because both keys are overwritten before every insert. Parse errors
     * are logged, not rethrown, so rows inserted before a failure stay.
     */
    private void insertDefaultCategories(SQLiteDatabase database) {
    	ContentValues values = new ContentValues();
        XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.default_categories);
    	
    	try {
    		int event = xmlResourceParser.getEventType();
    		int order = 0;
    		while (event != XmlPullParser.END_DOCUMENT) {
    			if (event == XmlPullParser.TEXT) {
    				values.put("name", xmlResourceParser.getText());
    				values.put("category_order", order);
    				database.insert("categories", null, values);
    				order++;
    			}
    			event = xmlResourceParser.next();
    		}
    	} catch (XmlPullParserException e) {
    		Log.e("SQLiteHelper", e.getMessage(), e);
    	} catch (IOException e) {
    		Log.e("SQLiteHelper", e.getMessage(), e);
    	} finally {
    		// Releases the resource parser whether or not parsing failed.
    		xmlResourceParser.close();
    	}
    }
    
    @Override
	public void onCreate(SQLiteDatabase database) {
    	database.execSQL("create table timelogs(_id integer primary key autoincrement, start_time integer not null, end_time integer not null, date_value text not null, description text not null, category_id integer not null,interest integer not null, FOREIGN KEY(category_id) REFERENCES categories(_id) ON DELETE CASCADE);");
    	database.execSQL(CREATE_CATEGORIES_TABLE);
        insertDefaultCategories(database);   
	}
    
    @Override
	public void onOpen(SQLiteDatabase database) {
    	super.onOpen(database);
    	if (!database.isReadOnly()) {
    		// Enable foreign key constraints
    		database.execSQL("PRAGMA foreign_keys=ON;");
    	}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int old, int newVersion) {
		// These checks are not else-branches, so a version 1 database first gets the color column
		// and then the version 2 columns in one pass. A version 2 database gets only the latter.
		if (old == 1) {
			database.execSQL(ADD_COLOR_COLUMN);
		}
		if (old == 1 || old == 2) {
			database.execSQL("ALTER TABLE timelogs ADD interest integer not null DEFAULT 0");
			database.execSQL("ALTER TABLE categories ADD wage integer not null DEFAULT 0");
		}
	}
}
