// Stand-in for the security SDK (no registry serves it): a key-value store (kept in the app's preferences here).
package com.taobao.wireless.security.sdk.dynamicdatastore;

import android.content.Context;
import android.content.SharedPreferences;

public interface IDynamicDataStoreComponent {
    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);

    int putBoolean(String key, boolean value);

    int putInt(String key, int value);

    int putLong(String key, long value);

    int putString(String key, String value);

    void removeBoolean(String key);

    void removeInt(String key);

    void removeLong(String key);

    void removeString(String key);

    /** The store, in the app's preferences; a put returns 1 when it is written. */
    class Store implements IDynamicDataStoreComponent {
        private final SharedPreferences sp;

        public Store(Context context) {
            sp = context.getSharedPreferences("dynamic_data_store", Context.MODE_PRIVATE);
        }

        @Override
        public boolean getBoolean(String key) {
            return sp.getBoolean("b_" + key, false);
        }

        @Override
        public int getInt(String key) {
            return sp.getInt("i_" + key, 0);
        }

        @Override
        public long getLong(String key) {
            return sp.getLong("l_" + key, 0L);
        }

        @Override
        public String getString(String key) {
            return sp.getString("s_" + key, null);
        }

        @Override
        public int putBoolean(String key, boolean value) {
            return sp.edit().putBoolean("b_" + key, value).commit() ? 1 : 0;
        }

        @Override
        public int putInt(String key, int value) {
            return sp.edit().putInt("i_" + key, value).commit() ? 1 : 0;
        }

        @Override
        public int putLong(String key, long value) {
            return sp.edit().putLong("l_" + key, value).commit() ? 1 : 0;
        }

        @Override
        public int putString(String key, String value) {
            return sp.edit().putString("s_" + key, value).commit() ? 1 : 0;
        }

        @Override
        public void removeBoolean(String key) {
            sp.edit().remove("b_" + key).apply();
        }

        @Override
        public void removeInt(String key) {
            sp.edit().remove("i_" + key).apply();
        }

        @Override
        public void removeLong(String key) {
            sp.edit().remove("l_" + key).apply();
        }

        @Override
        public void removeString(String key) {
            sp.edit().remove("s_" + key).apply();
        }
    }
}
