/*
 * Helpers shared by the alarm controllers: a config-center lookup, and case-insensitive matching
 * of a value against a list of strings.
 */
package com.zalnotra.android.alarm;

import com.taobao.orange.OrangeConfig;

public class LazAppAlarmAbsController {

    public static String getConfig(String groupName,String key,String defaultValue){

        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        if(str1 == null && str2 == null){
            return true;
        }
        // Two nulls are equal. A null first argument against a non-null second gives
        // str2.equals(null), which is false.
        return str1 == null ? str2.equals(str1) : str1.equalsIgnoreCase(str2);
    }


    /**
     * Each item is trimmed but the value is not. Example: "a, b" split on commas matches "b". A
     * null range throws.
     */
    public boolean isInRange(String value, String[] range) {
        for (String item: range) {
            if (equalsIgnoreCase(value,item.trim())){
                return true;
            }
        }
        return false;
    }
}
