/*
 * Stand-in for the IGAWorks advertising id lookup: the id is a random UUID made once per install
 * and kept in SharedPreferences, answered through the caller's listener.
 */
package com.igaworks.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    public interface ADIDCallbackListener {
        void onResult(AdInfo info);
    }

    public static class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static void getAdvertisingIdInfo(Context context, ADIDCallbackListener listener) {
        String id;
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences prefs = context.getSharedPreferences("igaw_adid", Context.MODE_PRIVATE);
            id = prefs.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("adid", id).commit();
            }
        }
        listener.onResult(new AdInfo(id));
    }
}
