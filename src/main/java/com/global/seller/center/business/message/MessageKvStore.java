/*
 * Backs the messaging library's key-value store with per-user preferences. Every call first
 * resolves the current login user id, so each user sees only their own keys and a user switch
 * takes effect on the next call.
 */
package com.global.seller.center.business.message;

import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.message.kit.provider.KVStoreProvider;

import prefs.UserPreferences;

public class MessageKvStore implements KVStoreProvider {
    @Override
    public void addStringKV(String key, String value) {
        UserPreferences.getPreferences(LoginModule.getInstance().getUserId()).putString(key, value);
    }

    @Override
    public String getStringKV(String key) {
        // A missing key yields an empty string rather than null.
        return UserPreferences.getPreferences(LoginModule.getInstance().getUserId()).getString(key, "");
    }

    @Override
    public void removeKey(String key) {
        UserPreferences.getPreferences(LoginModule.getInstance().getUserId()).remove(key);
    }
}
