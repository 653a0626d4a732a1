/*
 * A process-wide singleton over one SQLite file: get() builds it once with the application
 * context, and the table is created on first open. remember, forget and entries then write and
 * read the remembered phone numbers. Recency lives only in the _ID order, which remember renews
 * and entries sorts on.
 */
package com.zennetra.core.persistence.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's database ("joyo_sdk.db") and its remembered logins (LoginInfoContract).
 */
public class LoginInfoDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "joyo_sdk.db";
    private static final int DATABASE_VERSION = 1;

    private static LoginInfoDbHelper sInstance;

    /**
     * The one helper of the process, so that its connection is opened once.
     */
    public static synchronized LoginInfoDbHelper get(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to an activity.
            sInstance = new LoginInfoDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private LoginInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LoginInfoContract.SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Remembers a number once: a number logged in before moves to the front.
     */
    public void remember(String phoneNum) {
        ContentValues values = new ContentValues();
        values.put(LoginInfoContract.COLUMN_PHONE_NUM, phoneNum);
        // REPLACE deletes the clashing row and inserts a new one with the next _ID: rows (1, A)
        // and (2, B) become (2, B) and (3, A) after remember(A), and entries() then lists A before
        // B.
        getWritableDatabase().insertWithOnConflict(LoginInfoContract.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void forget(String phoneNum) {
        // A number that is not stored deletes nothing.
        getWritableDatabase().delete(LoginInfoContract.TABLE_NAME,
                LoginInfoContract.COLUMN_PHONE_NUM + " = ?", new String[]{phoneNum});
    }

    /**
     * The remembered numbers, newest first.
     */
    public List<LoginInfoContract.LoginInfoEntry> entries() {
        List<LoginInfoContract.LoginInfoEntry> entries = new ArrayList<>();
        // The cursor closes with the block; an empty table gives an empty list.
        try (Cursor cursor = getReadableDatabase().query(LoginInfoContract.TABLE_NAME,
                new String[]{LoginInfoContract.COLUMN_PHONE_NUM}, null, null, null, null,
                BaseColumns._ID + " DESC")) {
            while (cursor.moveToNext()) {
                LoginInfoContract.LoginInfoEntry entry = new LoginInfoContract.LoginInfoEntry();
                // Column 0 is phone_num, the only column asked for.
                entry.mPhoneNum = cursor.getString(0);
                entries.add(entry);
            }
        }
        return entries;
    }
}
