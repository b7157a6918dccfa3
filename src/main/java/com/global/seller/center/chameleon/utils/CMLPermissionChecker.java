/*
 * Gates features by app version and by a stable per-device sampling bucket.
 */
package com.global.seller.center.chameleon.utils;

import android.text.TextUtils;

import com.ut.device.UTDevice;

import app.context.AppContext2;

public class CMLPermissionChecker {

    /**
     * A version higher than the app version is not allowed.
     */
    public static boolean isAppVersionAllowed(String version) {

        if (TextUtils.isEmpty(version)) {
            return true;
        }

        return CMLUtil.isVersionNotHigherThanAppVersion(version);
    }

    public static boolean isGreyRatioAllowed(int ratio) {
        String utdid = UTDevice.getUtdid(AppContext2.getApplication());
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }

        try {
            // Buckets run from 0 to 9999 and come from the device id's hash, so ratio is in parts
            // per ten thousand: 500 admits about 5% of devices, and a given device id always lands
            // in the same bucket.
            return Math.abs(utdid.hashCode()) % 10000 < ratio;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
