// Stand-in for the Security Guard SDK (outside code that no registry serves): the dynamic data store, kept in
// the app's preferences (unencrypted: there is no security image here).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

final class PreferencesDataStore implements IDynamicDataStoreComponent {
    private final SharedPreferences prefs;

    PreferencesDataStore(Context context) {
        this.prefs = context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return prefs.getString(key, null);
    }

    @Override
    public boolean putStringDDpEx(String key, String value, int flag) {
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public byte[] getByteArray(String key) {
        String s = prefs.getString("bytes:" + key, null);
        return s == null ? null : Base64.decode(s, Base64.NO_WRAP);
    }
}
