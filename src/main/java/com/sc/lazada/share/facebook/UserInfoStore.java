/*
 * Persists one UserInfo per user id in the "accessTokens" SharedPreferences file of the Facebook
 * SDK's application context. Each value is written as a Parcel value, marshalled to bytes and
 * Base64-encoded. load reverses these steps and drops entries whose access token has expired. Both
 * removals and saves use apply, so they are written to disk in the background.
 */
package com.sc.lazada.share.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.facebook.FacebookSdk;

public class UserInfoStore {
    public final String key;
    public final String userId;

    public UserInfoStore(String userId) {
        // For example, userId "42" gives the key "userInfo_42".
        this.key = String.format("userInfo_%s", userId);
        this.userId = userId;
    }

    public static UserInfo decodeUserInfo(String encodedData) {
        // The decode steps must mirror encodeUserInfo: Base64 to bytes, then bytes to a Parcel,
        // then readValue.
        byte[] encodedBytes = Base64.decode(encodedData, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(encodedBytes, 0, encodedBytes.length);
        // unmarshall leaves the read position at the end, so it must be reset to 0 before reading.
        parcel.setDataPosition(0);
        // readValue needs the UserInfo class loader to rebuild the object from the type written by
        // writeValue.
        UserInfo info = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        parcel.recycle();
        return info;
    }

    public static String encodeUserInfo(UserInfo userInfo) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(userInfo);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static SharedPreferences getPreferences() {
        Context context = FacebookSdk.getApplicationContext();
        return context.getSharedPreferences("accessTokens", Context.MODE_PRIVATE);
    }

    public void remove() {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public UserInfo load() {
        SharedPreferences preferences = getPreferences();
        String encodedData = preferences.getString(key, null);
        // A missing key returns null without trying to decode.
        if (encodedData == null) {
            return null;
        }
        UserInfo userInfo = null;
        try {
            // If decoding throws, userInfo stays null and the stored string is left in place.
            userInfo = decodeUserInfo(encodedData);
        } catch (Exception e) {
        }
        // An expired token removes the stored entry, so later loads return null straight away.
        if (userInfo != null && userInfo.getAccessToken().isExpired()) {
            remove();
            userInfo = null;
        }
        return userInfo;
    }

    public void save(UserInfo userInfo) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        String encodedData = encodeUserInfo(userInfo);
        editor.putString(key, encodedData);
        editor.apply();
    }
}
