/*
 * Wraps a private SQLiteOpenHelper over roadplan.db at version 1, whose onCreate makes the one
 * table on first open. Each method gets a database from the helper, runs one query, insert or
 * delete, then closes the helper, so no connection is held between calls. query maps the rows, in
 * COLUMNS order, into DBRoadplanWayHistory objects; insert writes the same fields back without _id
 * and stores the new row key in the object.
 */
package com.obdavel.xianyidian.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdavel.xianyidian.data.database.model.DBRoadplanWayHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored route plans (SQLite), newest first. Each call opens the database and closes it again.
 */
public class RoadplanWayHistoryDao {

    private static final String TABLE = "roadplan_way_history";
    /**
     * The cursor getters in query read by position, so this order must match the indexes 0 to 9
     * used there.
     */
    private static final String[] COLUMNS = {"_id", "start_name", "start_address", "start_lat", "start_lon",
            "end_name", "end_address", "end_lat", "end_lon", "max_mileage"};

    private final SQLiteOpenHelper helper;

    public RoadplanWayHistoryDao(Context context) {
        // Using the application context lets the helper outlive an activity that was passed in.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "roadplan.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, start_name TEXT,"
                        + " start_address TEXT, start_lat REAL, start_lon REAL, end_name TEXT, end_address TEXT,"
                        + " end_lat REAL, end_lon REAL, max_mileage INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<DBRoadplanWayHistory> query() {
        List<DBRoadplanWayHistory> list = new ArrayList<>();
        // Descending _id gives the newest row first, since AUTOINCREMENT keys only grow. The
        // try-with-resources closes the cursor before the helper closes the database.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                DBRoadplanWayHistory h = new DBRoadplanWayHistory();
                h.id = c.getLong(0);
                h.startName = c.getString(1);
                h.startAddress = c.getString(2);
                h.startLatitude = c.getDouble(3);
                h.startLongitude = c.getDouble(4);
                h.endName = c.getString(5);
                h.endAddress = c.getString(6);
                h.endLatitude = c.getDouble(7);
                h.endLongitude = c.getDouble(8);
                h.maxMileage = c.getInt(9);
                list.add(h);
            }
        }
        helper.close();
        return list;
    }

    public void insert(DBRoadplanWayHistory h) {
        ContentValues v = new ContentValues();
        v.put("start_name", h.startName);
        v.put("start_address", h.startAddress);
        v.put("start_lat", h.startLatitude);
        v.put("start_lon", h.startLongitude);
        v.put("end_name", h.endName);
        v.put("end_address", h.endAddress);
        v.put("end_lat", h.endLatitude);
        v.put("end_lon", h.endLongitude);
        v.put("max_mileage", h.maxMileage);
        // insert returns the new row id, or -1 on failure, and that value goes into h.id, so a
        // later delete(h) targets this row.
        h.id = helper.getWritableDatabase().insert(TABLE, null, v);
        helper.close();
    }

    public void delete(DBRoadplanWayHistory h) {
        // Deletes by _id only; an id that matches no row deletes nothing.
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(h.id)});
        helper.close();
    }

    public void clear() {
        // A null where clause removes every row, but the table itself stays.
        helper.getWritableDatabase().delete(TABLE, null, null);
        helper.close();
    }
}
