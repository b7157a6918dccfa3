/*
 * Null-safe checks that a list has elements and, in the overload, that an index lies within it.
 */
package com.zalnotra.android.feedgenerator.utils;

import java.util.List;

public class CheckUtils {

    public static boolean checkListIfValid(List list) {
        return list != null && list.size() > 0;
    }

    public static boolean checkListIfValid(List list, int index) {
        return list != null && list.size() > 0 && index > -1 && list.size() > index;
    }
}
