/*
 * Gathers version helpers, screen and density conversions, bitmap scaling and empty checks, all
 * reading resources from the application context. Versions are dot-separated numbers.
 * compareVersion orders two versions, while isVersionNotHigherThanAppVersion checks one against
 * the installed app version, which getAppVersion looks up and caches in a static field.
 */
package com.global.seller.center.chameleon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.monitor.CMLMonitor;

import app.context.AppContext2;

import java.util.Collection;

public class CMLUtil {

    private static CMLLogger logger = CMLLogger.get("Util");

    private static String sAppVersion;

    /**
     * version1 > version2 return 1
     * version1 < version2 return -1
     * version1 == version2 return 0
     */
    public static int compareVersion(String version1, String version2) {
        // An empty version sorts below any non-empty one, and two empty versions are equal.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (!TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 1;
        } else if (TextUtils.isEmpty(version1) && !TextUtils.isEmpty(version2)) {
            return -1;
        }

        String regEx = "\\.";
        String[] split1 = version1.split(regEx);
        String[] split2 = version2.split(regEx);
        int minDepth = Math.min(split1.length, split2.length);
        int version1Depth, version2Depth;
        boolean isStrVersion1, isStrVersion2;
        for (int i = 0; i < minDepth; i++) {
            isStrVersion1 = TextUtils.isEmpty(split1[i]);
            isStrVersion2 = TextUtils.isEmpty(split2[i]);
            // Empty segments, as in 1..2, are skipped rather than treated as zero.
            if (isStrVersion1 || isStrVersion2) {
                continue;
            }
            try {
                // A segment that is not a number makes its side the lower one. version1 is parsed
                // first, so when both segments fail the result is -1.
                version1Depth = Integer.valueOf(split1[i]);
            } catch (Exception e) {
                return -1;
            }

            try {
                version2Depth = Integer.valueOf(split2[i]);
            } catch (Exception e) {
                return 1;
            }

            if (version1Depth > version2Depth) {
                return 1;
            } else if (version1Depth < version2Depth) {
                return -1;
            }
        }
        // When all shared segments are equal, the longer version wins, so 1.2.0 is above 1.2. In
        // another case, 1.10 against 1.9 returns 1 at the second segment, since 10 is greater than
        // 9 as numbers.
        if (split1.length > split2.length) {
            return 1;
        } else if (split1.length < split2.length) {
            return -1;
        }


        return 0;
    }

    public static int getScreenWidth() {
        return AppContext2.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext2.getApplication().getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 缩放Bitmap到目标高度
     */
    public static Bitmap scaleBitmap(Bitmap resultBitmap, int height) {
        int resultBitmapHeight;
        int resultBitmapWidth;
        if (resultBitmap == null) {
            return null;
        }
        resultBitmapHeight = resultBitmap.getHeight();
        resultBitmapWidth = resultBitmap.getWidth();

        // Width is scaled by the same factor as height, but this product is divided as ints before
        // it becomes a float. A 300 by 200 bitmap scaled to height 100 gives 150 and a ratio of
        // 0.5 on both axes, while width 301 also gives 150, a ratio just under 0.5.
        float scaleSize = height * resultBitmapWidth / resultBitmapHeight;
        float scaleXRatio = scaleSize / resultBitmapWidth;
        float scaleYRatio = height / (resultBitmapHeight * 1.0f);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleXRatio, scaleYRatio);
        int toCutBitmapHeight = resultBitmapHeight;
        resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmapWidth, toCutBitmapHeight, matrix, false);
        return resultBitmap;
    }

    public static String getAppVersion() {
        if (!TextUtils.isEmpty(sAppVersion)) {
            return sAppVersion;
        }
        // The fallback 0 is returned but not cached, so a failed lookup is retried on the next
        // call.
        String verName = "0";
        Context context = AppContext2.getApplication();
        try {
            sAppVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(sAppVersion)) {
                return sAppVersion;
            }
        } catch (Throwable e) {

        }
        return verName;
    }

    public static boolean isVersionNotHigherThanAppVersion(String tempVersion) {
        if (TextUtils.isEmpty(tempVersion)) {
            return true;
        }

        // Called for its side effect of filling sAppVersion, which is read directly below.
        getAppVersion();

        if (TextUtils.isEmpty(sAppVersion)) {
            CMLMonitor.reportInvalidParam("empty sAppVersion");
            return true;
        }
        String regEx = "\\.";
        String[] nativeVersions = sAppVersion.split(regEx);
        String[] tempVersions = tempVersion.split(regEx);
        int minLen = Math.min(nativeVersions.length, tempVersions.length);

        int nativeDepth;
        int tempDepth;
        // For each segment: lower than the app's returns true, higher returns false, equal moves
        // on, and a non-numeric segment on either side returns false.
        for (int i = 0; i < minLen; i++) {
            if (TextUtils.isEmpty(nativeVersions[i]) || TextUtils.isEmpty(tempVersions[i])) {
                continue;
            }
            try {
                nativeDepth = Integer.valueOf(nativeVersions[i]);
                tempDepth = Integer.valueOf(tempVersions[i]);
                if (tempDepth < nativeDepth) {
                    return true;
                } else if (tempDepth > nativeDepth) {
                    return false;
                }
                // equal segments: compare the next one
                continue;
            } catch (Exception e) {
            }
            return false;
        }
        if (tempVersions.length <= minLen) {
            return true;
        }

        return false;
    }

    /**
     * 判断数组是否为空
     */
    public static <T> boolean isArrayEmpty(final T[] list) {
        return list == null || list.length == 0;
    }

    /**
     * 判断集合是否为空
     *
     * @return true - 集合为空或者集合没有元素
     */
    public static boolean isCollectionEmpty(final Collection list) {
        return list == null || list.isEmpty();
    }

    public static int dpToPx(float dp) {
        Context context = AppContext2.getApplication();
        return dpToPx(context, dp);
    }

    public static int dpToPx(@NonNull final Context context, float dp) {
        // The cast truncates: 1.5 dp at density 2.625 is 3.94 px and returns 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(float px) {
        return px / (AppContext2.getApplication().getResources().getDisplayMetrics().density);
    }

}
