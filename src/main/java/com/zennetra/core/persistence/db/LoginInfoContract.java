/*
 * Table and column names, plus the CREATE statement that LoginInfoDbHelper runs.
 */
package com.zennetra.core.persistence.db;

import android.provider.BaseColumns;

/**
 * The table of logins remembered on this device: one row a phone number, newest last.
 */
public class LoginInfoContract {
    public static final String TABLE_NAME = "login_info";
    public static final String COLUMN_PHONE_NUM = "phone_num";

    /**
     * AUTOINCREMENT keeps ids rising and never reuses one, so the largest id is the newest row;
     * UNIQUE lets a repeat login replace its row.
     */
    static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" + BaseColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PHONE_NUM + " TEXT NOT NULL UNIQUE)";

    public static class LoginInfoEntry {
        public String mPhoneNum;
    }
}
