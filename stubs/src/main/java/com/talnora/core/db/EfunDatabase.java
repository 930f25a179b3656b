/*
 * Stand-in for the efun platform SDK's simple key/value store: each "database" is a
 * SharedPreferences file of that name.
 */
package com.talnora.core.db;

import android.content.Context;

public class EfunDatabase {

    public static void saveSimpleInfo(Context context, String dbName, String key, boolean value) {
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String dbName, String key, String value) {
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
