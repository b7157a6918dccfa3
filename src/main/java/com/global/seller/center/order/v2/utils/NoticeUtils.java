/*
 * Stores per-tag notice dismissal flags and one shared notice counter in UserPreferences. Each tag
 * is saved under its MD5 hash, and a tag that was never dismissed reads as showable.
 */
package com.global.seller.center.order.v2.utils;

import com.global.seller.center.middleware.net.KeyEncoder;
import prefs.UserPreferences;

public class NoticeUtils {
    public static void dismissNotice(String tag) {
        String saveKey = KeyEncoder.md5OfString(tag);
        UserPreferences.getInstance().putBoolean(saveKey, false);
    }

    public static void incrementNoticeCount() {
        int count = UserPreferences.getInstance().getInt("key_notice", 0);
        count++;
        UserPreferences.getInstance().putInt("key_notice", count);
    }

    public static int getNoticeCount() {
        return UserPreferences.getInstance().getInt("key_notice", 0);
    }

    public static boolean shouldShowNotice(String tag) {
        String saveKey = KeyEncoder.md5OfString(tag);
        return UserPreferences.getInstance().getBoolean(saveKey, true);
    }

    public static boolean canShowNotice() {
        int count = getNoticeCount();
        // True for counts 0 through 3, so it turns false after the fourth increment.
        return count <= 3;
    }
}
