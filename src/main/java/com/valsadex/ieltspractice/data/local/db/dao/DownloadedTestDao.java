/*
 * Keeps downloaded tests in a SQLite table keyed by test id, each row holding the whole test as
 * Gson JSON, including its question and answer-method lists. saveTest writes or replaces a row,
 * getAllTests reads every row back in id order, and deleteTest removes one row. The database opens
 * lazily on the first getReadableDatabase or getWritableDatabase call.
 */
package com.valsadex.ieltspractice.data.local.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.valsadex.ieltspractice.model.Itest24Tests;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's store of downloaded tests, one row per test id.
 */
public class DownloadedTestDao extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "downloaded_tests.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "downloaded_test";
    private static final String COLUMN_ID = "testid";
    private static final String COLUMN_DATA = "data";

    /**
     * Gson uses the field names of Itest24Tests as the JSON keys, so renaming a field there leaves
     * that value unread from rows saved earlier.
     */
    private final Gson gson = new Gson();

    public DownloadedTestDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_DATA + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version bump drops the table, so every downloaded test is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores the test; a test already stored under the same id is replaced.
     */
    public void saveTest(Itest24Tests test) {
        ContentValues values = new ContentValues();
        // testid is the INTEGER PRIMARY KEY; a null id makes SQLite assign a new rowid instead.
        values.put(COLUMN_ID, test.getTestid());
        values.put(COLUMN_DATA, gson.toJson(test));
        // CONFLICT_REPLACE deletes the existing row with the same id and inserts this one, so
        // saving a test twice leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Itest24Tests> getAllTests() {
        List<Itest24Tests> tests = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_DATA},
                null, null, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                tests.add(gson.fromJson(cursor.getString(0), Itest24Tests.class));
            }
        }
        return tests;
    }

    public void deleteTest(Long testid) {
        // The id is bound as text, and the column's integer affinity converts it for the
        // comparison; an id with no row deletes nothing.
        getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(testid)});
    }
}
