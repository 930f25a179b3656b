/*
 * Stand-in for the efun KR UI SDK's base login fragment: Base64-coded key/value settings kept in
 * DbLocalManager, the same store EfunPlatform's logout writes to.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Fragment;
import android.content.Context;
import android.util.Base64;

import com.talnora.krui.db.DBLocalBean;
import com.talnora.krui.db.DbLocalManager;

public class CocBaseFragment extends Fragment {

    /**
     * The decoded value stored under key, or "" when it is absent or empty.
     */
    protected String getSharedPreferences(Context context, String key) {
        DBLocalBean bean = new DbLocalManager(context)
                .queryByKey(Base64.encodeToString(key.getBytes(), Base64.DEFAULT));
        if (bean == null || isEmpt(bean.getValue())) {
            return "";
        }
        return new String(Base64.decode(bean.getValue(), Base64.DEFAULT));
    }

    /**
     * Key and value are stored Base64-coded (an empty value as ""); a null or empty key is ignored.
     */
    protected void saveSharedPreferences(Context context, String key, String value) {
        if (isEmpt(key)) {
            return;
        }
        DbLocalManager manager = new DbLocalManager(context);
        String codedKey = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
        String codedValue = isEmpt(value) ? "" : Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
        DBLocalBean bean = manager.queryByKey(codedKey);
        if (bean != null) {
            bean.setValue(codedValue);
            manager.updateAge(bean);
        } else {
            DBLocalBean bean1 = new DBLocalBean();
            bean1.setKey(codedKey);
            bean1.setValue(codedValue);
            manager.add(bean1);
        }
    }

    protected boolean isEmpt(String str) {
        return str == null || "".equals(str);
    }
}
