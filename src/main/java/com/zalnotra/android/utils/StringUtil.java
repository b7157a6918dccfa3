/*
 * Static helpers that turn loosely typed values, such as those pulled from parsed JSON maps, into
 * strings, numbers, booleans, arrays and typed collections. Most helpers do not throw on bad
 * input: they return a fallback of "", 0, -1, false or null and sometimes print a stack trace. The
 * obj2* converters build on one another: obj2IntArray parses each element through obj2Number, and
 * obj2Boolean hands strings to str2Boolean. The two time formatters are independent, and one uses
 * a fixed Chinese display pattern.
 */
package com.zalnotra.android.utils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Util to handle string and object convert.
 */
public class StringUtil {

    /**
     * Appends each element followed by the delimiter and then cuts off the trailing delimiter, so
     * ["a","b"] with "," gives "a,b,", which becomes "a,b". A null delimiter counts as empty, and
     * null elements show up as "null".
     */
    public static String arrayToString(String[] arr, String delimiter) {
        if ((arr == null) || (arr.length == 0)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        if (delimiter == null) {
            delimiter = "";
        }
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i] + delimiter);
        }

        // The string and the buffer hold the same characters, so subtracting the delimiter length
        // removes exactly the last delimiter.
        return sb.toString().substring(0, sb.length() - delimiter.length());
    }

    /**
     * Works like the array overload: it appends element plus delimiter each time, then trims the
     * final delimiter.
     */
    public static String arrayToString(List<String> list, String delimiter) {
        if ((list == null) || (list.size() == 0)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        if (delimiter == null) {
            delimiter = "";
        }
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + delimiter);
        }

        return sb.toString().substring(0, sb.length() - delimiter.length());
    }

    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    public static String map2String(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject(map);

        return jsonObject.toJSONString();
    }

    /**
     * Only a Boolean or a String can yield true. Strings go through str2Boolean, and every other
     * type gives false, so Integer 1 gives false while "1" gives true.
     */
    public static boolean obj2Boolean(Object obj) {

        if (obj == null) {
            return false;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof String) {
            return str2Boolean((String) obj);
        }
        return false;
    }

    /**
     * Each element is parsed through obj2Number and then cast, which truncates toward zero, so
     * [1.9, "x"] becomes [1, 0]. Input that is null or not a List gives null.
     */
    public static int[] obj2IntArray(Object obj) {
        if (obj != null && obj instanceof List) {
            List list = (List) obj;
            int[] intArray = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                intArray[i] = (int) obj2Number(list.get(i));
            }
            return intArray;
        }
        return null;
    }

    /**
     * Generic types are erased, so only the raw List cast is checked. A non-List throws
     * ClassCastException, which is caught and turned into null, and the elements are never
     * checked.
     */
    public static List<Object> obj2List(Object obj) {
        try {
            return (List<Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the raw Map cast can fail, which yields null. Keys and values are not checked against
     * String and Object.
     */
    public static Map<String, Object> obj2MapObject(Object obj) {
        try {
            return (Map<String, Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * As with obj2MapObject, non-String keys or values pass this cast and surface only where they
     * are read.
     */
    public static Map<String, String> obj2MapString(Object obj) {
        try {
            return (Map<String, String>) obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the object's toString text, so "12" gives 12.0. Null input or non-numeric text is
     * caught and gives 0 after printing the stack trace.
     */
    public static double obj2Number(Object obj) {
        try {
            return Double.parseDouble(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String obj2String(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * String.valueOf turns null elements into the text "null" rather than failing.
     */
    public static String[] obj2StringArray(Object obj) {
        if (obj != null && obj instanceof List) {
            List list = (List) obj;
            String[] strArray = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strArray[i] = String.valueOf(list.get(i));
            }
            return strArray;
        }
        return null;
    }

    /**
     * 发布预告时间格式：预告｜MM月dd日 HH:mm
     * e.g: "预告｜05月21日 10:00"
     *
     * @param millis  毫秒数
     * @return 格式化后的预告时间,MM月dd日 HH:mm String
     */
    public static String parseAppointmentTime(long millis) {
        // SimpleDateFormat without an explicit zone or locale uses the device defaults. A new
        // formatter per call avoids sharing this non-thread-safe class.
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("预告｜MM月dd日 HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes" gives
     * false here.
     */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        boolean valueBoolean = false;
        try {
            valueBoolean = Boolean.parseBoolean(value);
        } catch (NumberFormatException e){
            return valueBoolean;
        }
        return valueBoolean;
    }

    /**
     * Null or unparsable text yields 0, so a real "0" cannot be told apart from a failure.
     */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0;
        }
        float valueFloat = 0;
        try {
            valueFloat = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return valueFloat;
        }
        return valueFloat;
    }

    /**
     * Decimal text also fails here, so "1.5" gives 0.
     */
    public static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        long valueLong = 0;
        try {
            valueLong = Long.parseLong(value);
        } catch (NumberFormatException e){
            return valueLong;
        }
        return valueLong;
    }

    public static String parseTime(long millis) {

        // Hours are the full total and do not wrap at 24, and the minutes and seconds are
        // remainders. For example, 3,725,000 ms gives 1 h, then 62 - 60 = 2 min, then 3725 - 3720
        // = 5 s, which prints as "01:02:05". 90,000,000 ms prints as "25:00:00".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * parser String value to int type
     *
     * @param value for parser
     * @return The integer value represented by the string, -1 if the conversion is abnormal.
     */
    public static int parserTypeInt(String value) {
        // The error value -1 also matches a parsed "-1", so callers cannot tell the two apart.
        if (value == null) {
            return -1;
        }
        int valueInt = -1;
        try {
            valueInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return valueInt;
        }
        return valueInt;
    }

    /**
     * @param str eg:“1” ,“true”,“TRUE”
     * @return eg: true/false
     */
    public static boolean str2Boolean(String str) {
        // The argument must not be null because toLowerCase is called on it. Only "true" in any
        // case, or exactly "1", yields true, so "01" gives false.
        return "true".equals(str.toLowerCase()) || "1".equals(str);
    }
}
