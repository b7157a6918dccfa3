package com.zalnotra.android.share.utils;

import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a platform list into the social apps (which need their app installed) and the others (copy, SMS,
 * download, the system sheet).
 */
public class SharePlatformUtils {

    public static List<ISharePlatform> filterSNSPlatformList(List<ISharePlatform> list) {
        return filter(list, true);
    }

    public static List<ISharePlatform> filterOtherPlatformList(List<ISharePlatform> list) {
        return filter(list, false);
    }

    private static List<ISharePlatform> filter(List<ISharePlatform> list, boolean sns) {
        List<ISharePlatform> out = new ArrayList<>();
        if (list != null) {
            for (ISharePlatform platform : list) {
                if (platform.isNeedInstalled() == sns) {
                    out.add(platform);
                }
            }
        }
        return out;
    }
}
