package com.alibaba.triver.inside.impl;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;

import prefs.UserPreferences;

/** The mini-apps' key-value storage: each group (an app id, or none) is a preferences store of its own. */
public class TBStorageProxyImpl extends KVStorageProxy {
    public static final String STORE = "garbero_storage";

    public UserPreferences store(String group) {
        return UserPreferences.get(TextUtils.isEmpty(group) ? storeName() : storeName() + "_" + group);
    }

    public String storeName() {
        return STORE;
    }

    @Override
    public String getString(String group, String key) {
        return store(group).getString(key, null);
    }

    @Override
    public void putString(String group, String key, String value) {
        store(group).putString(key, value);
    }

    @Override
    public void remove(String group, String key) {
        store(group).remove(key);
    }
}
