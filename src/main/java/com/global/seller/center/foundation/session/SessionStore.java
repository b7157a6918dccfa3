/*
 * Reads legacy session storage for LoginModule's one-time migration. This covers the "login_key"
 * preferences, the group mappings in "group_keys" and "group_user_keys", and Account entries in
 * the security-guard dynamic data store. Only getCurrentLoginKey writes, moving the legacy key
 * list into a single current key.
 */
package com.global.seller.center.foundation.session;

import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.utils.StorageUtils;
import app.context.AppContext2;

import java.util.ArrayList;
import java.util.Objects;

public class SessionStore {
    @Deprecated
    public static final String allEmailsKey = "allemails";

    /**
     * With isMigrateData, the first entry of the legacy list becomes "current_login_key" and the
     * list is removed. Later calls, including hasEmailStore, no longer see "allemails".
     */
    public static String getCurrentLoginKey(boolean isMigrateData) {
        SharedPreferences preferences = PrefsHelper.getPreferences("login_key");
        if (isMigrateData) {
            String allemails = preferences.getString(allEmailsKey, null);
            if(!TextUtils.isEmpty(allemails)) {
                String[] emails = allemails.split(";");
                preferences.edit().remove(allEmailsKey).putString("current_login_key", emails[0]).apply();
                // apply writes asynchronously, so the value is returned directly rather than read
                // back.
                return emails[0];
            }
        }
        return preferences.getString("current_login_key", null);
    }

    public static String getCurrentUserKey() {
        SharedPreferences preferences = PrefsHelper.getPreferences("login_key");
        return preferences.getString("current_user_key", null);
    }

    /**
     * Looks up the group id stored under the account's getDrzUserInfo, then the ";"-separated
     * member keys of that group. It loads each member except the account itself, skips any that
     * fail to load, and puts the given item first. Example: key "k1", members "k1;k2;k3", k3
     * missing gives [item, k2's account]. No group or no members gives an empty list, without
     * item.
     */
    public static ArrayList<Account> getGroupAccounts(Account item) {
        SharedPreferences group_keys = PrefsHelper.getPreferences("group_keys");
        String mapKey = item.getDrzUserInfo();
        String groupKey = group_keys.getString(mapKey, null);
        if (TextUtils.isEmpty(groupKey)) {
            return new ArrayList<>();
        }
        SharedPreferences user_keys = PrefsHelper.getPreferences("group_user_keys");
        String users = user_keys.getString(groupKey, null);
        if (TextUtils.isEmpty(users)) {
            return new ArrayList<>();
        }
        String[] usersKeys = users.split(";");
        ArrayList<Account> items = new ArrayList<>();
        for(String user : usersKeys) {
            if (Objects.equals(mapKey, user)) {
                continue;
            }
            Account account = loadAccount(user);
            if (account != null) {
                items.add(account);
            }
        }
        items.add(0, item);

        return items;
    }

    /**
     * Same lookup as LoginModule.getEmailData: the JSON string entry first, then the legacy byte
     * array. Returns null on a miss or a failure.
     */
    public static Account loadAccount(String key) {
        Account object = null;
        try {
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppContext2.getContext());
            if (manager != null) {
                IDynamicDataStoreComponent storeComponent = manager.getDynamicDataStoreComp();
                if (storeComponent != null) {
                    String data = null;
                    try {
                        data = storeComponent.getStringDDpEx(key, 0);
                    } catch (SecException e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        object = JSON.parseObject(data, Account.class);
                        return object;
                    }
                    try {
                        // 兼容老版本数据
                        byte[] bytes = storeComponent.getByteArray(key);
                        if (bytes != null) {
                            Parcelable deserialize = (Parcelable) StorageUtils.deserialize(bytes);
                            data = JSON.toJSONString(deserialize);
                            object = JSON.parseObject(data, Account.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * True whenever the legacy key exists, even with an empty value.
     */
    public static boolean hasEmailStore() {
        SharedPreferences preferences = PrefsHelper.getPreferences("login_key");
        return preferences.contains(allEmailsKey);
    }
}
