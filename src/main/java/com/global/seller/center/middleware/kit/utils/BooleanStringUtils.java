/*
 * Classifies strings as boolean words by lower-casing and trimming them, then looking them up in
 * two public lists.
 */
package com.global.seller.center.middleware.kit.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Boolean 类型被转换成为的字符串
 *
 */
public class BooleanStringUtils {
    /**
     * Both lists are public and mutable, and entries only match if they are stored lowercase and
     * trimmed.
     */
    public static List<String>  TRUE_VALUES = new ArrayList<String>();
    public static List<String>  FALSE_VALUES = new ArrayList<String>();

    static {
        TRUE_VALUES.add("1");
        TRUE_VALUES.add("yes");
        TRUE_VALUES.add("y");
        TRUE_VALUES.add("true");

        FALSE_VALUES.add("0");
        FALSE_VALUES.add("no");
        FALSE_VALUES.add("n");
        FALSE_VALUES.add("false");
    }

    public static boolean isFalseString(String value) {
        // Null or empty input counts as false, and " NO " becomes "no" and matches.
        // Whitespace-only "  " is not empty here, so it trims to "" and is not false.
        if (!TextUtils.isEmpty(value)) {
            value = value.toLowerCase().trim();
            if (FALSE_VALUES.contains(value)) {
               return true;
            }
        }else {
            return true;
        }
       return false;
    }

    public static boolean isTrueString(String value){
        // Null or empty input is not true, so the two methods are not opposites: "maybe" is
        // neither true nor false.
        if(!TextUtils.isEmpty(value)){
            value = value.toLowerCase().trim();
            if(TRUE_VALUES.contains(value)){
                return true;
            }
        }
        return false;
    }
}
