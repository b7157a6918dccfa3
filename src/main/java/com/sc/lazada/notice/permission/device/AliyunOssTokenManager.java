package com.sc.lazada.notice.permission.device;

import android.os.Build;

import com.sc.lazada.notice.permission.bean.IPermission;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A phone maker's permission screens, by permission type.
 */
public abstract class AliyunOssTokenManager {

    public final Map<Integer, IPermission> permissions = new HashMap<>();

    /** True on this maker's phones. */
    public abstract boolean isMatch();

    /** True when the phone's brand or maker contains brand, ignoring case. */
    public boolean hasBrand(String brand) {
        String b = brand.toLowerCase(Locale.ENGLISH);
        return (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ENGLISH).contains(b))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains(b));
    }

    /** The permission of this type on this maker's phones, or null. */
    public IPermission getPermission(int type) {
        return permissions.get(type);
    }
}
