// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): reads values a page passes.
package com.taobao.weex.utils;

public class WXUtils {
    public static boolean getBoolean(Object value, boolean def) {
        if (value == null) {
            return def;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        return "true".equalsIgnoreCase(s) ? true : "false".equalsIgnoreCase(s) ? false : def;
    }

    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    public static float getFloat(Object value, float def) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Float.parseFloat(value.toString().trim().replaceAll("(px|wx)$", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A time given in seconds or milliseconds since the epoch, in milliseconds. */
    public static long getFixUnixTime(long time) {
        return time < 10_000_000_000L ? time * 1000 : time;
    }
}
