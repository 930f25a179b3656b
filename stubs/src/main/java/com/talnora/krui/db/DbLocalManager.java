/*
 * Stand-in for the efun KR UI SDK's local key/value database, kept in the SharedPreferences file
 * "efun_local_db".
 */
package com.talnora.krui.db;

import android.content.Context;
import android.content.SharedPreferences;

public class DbLocalManager {
    private final SharedPreferences prefs;

    public DbLocalManager(Context context) {
        prefs = context.getSharedPreferences("efun_local_db", Context.MODE_PRIVATE);
    }

    /**
     * The row stored under key, or null when there is none.
     */
    public DBLocalBean queryByKey(String key) {
        if (!prefs.contains(key)) {
            return null;
        }
        DBLocalBean bean = new DBLocalBean();
        bean.setKey(key);
        bean.setValue(prefs.getString(key, null));
        return bean;
    }

    public void updateAge(DBLocalBean bean) {
        prefs.edit().putString(bean.getKey(), bean.getValue()).commit();
    }

    public void add(DBLocalBean bean) {
        prefs.edit().putString(bean.getKey(), bean.getValue()).commit();
    }
}
