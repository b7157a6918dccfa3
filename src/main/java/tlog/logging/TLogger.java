/*
 * Routes tagged log calls to AdapterForTLog when that class can be loaded and the runtime switch
 * is on. Every level method prefixes the tag and flattens the message and its alternating
 * key/value arguments through formatMessage. The static block decides availability once, at class
 * load, while enabled is volatile and can be toggled from any thread.
 */
package tlog.logging;

import com.taobao.tlog.adapter.AdapterForTLog;

public final class TLogger {
    
    public static boolean tlogAvailable;
    public static volatile boolean enabled = true;

    static {
        try {
            // Loading by name decides availability up front; if loading throws, the flag stays
            // false and the adapter is never called.
            Class.forName("com.taobao.tlog.adapter.AdapterForTLog");
            tlogAvailable = true;
        } catch (Exception e) {
            tlogAvailable = false;
        }
    }
    
    public static void setEnabled(boolean enabledStatus) {
        enabled = enabledStatus;
    }
    
    /**
     * Example: message "open" with args {"id", 5, "x"} appends " id:5" in the loop, leaving i = 2;
     * since 2 < 3, " x" is then appended, giving "open id:5 x". A null key or value inside a pair
     * becomes an empty string, but a null unpaired last argument is appended as "null". When both
     * inputs are null the result is "".
     */
    public static String formatMessage(String message, Object... args) {
        if (message == null && args == null) {
            return "";
        }
        
        final StringBuilder sb = new StringBuilder(64);
        
        if (message != null) {
            sb.append(message);
        }
        
        if (args != null) {
            int i = 0;
            while (i + 1 < args.length) {
                sb.append(" ");
                
                Object key = args[i];
                Object value = args[i+1];
                
                sb.append(key != null ? key : "");
                sb.append(":");
                sb.append(value != null ? value : "");
                
                i += 2;
            }
            if (i < args.length) {
                sb.append(" ");
                sb.append(args[i]);
            }
        }
        
        return sb.toString();
    }
    
    public static String prefixTag(String tag) {
        // Every tag passed to the adapter carries this fixed prefix.
        return "ARanger." + tag;
    }
    
    public static void debug(String tag, String message, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.logd(prefixTag(tag), formatMessage(message, args));
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.logi(prefixTag(tag), formatMessage(message, args));
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.logw(prefixTag(tag), formatMessage(message, args));
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }

    /**
     * The throwable is forwarded only when logging is active.
     */
    public static void warnWithThrowable(String tag, String message, Throwable tr, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.logw(prefixTag(tag), formatMessage(message, args), tr);
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.loge(prefixTag(tag), formatMessage(message, args));
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr, Object... args) {
        if (tlogAvailable && enabled) {
            AdapterForTLog.loge(prefixTag(tag), formatMessage(message, args), tr);
        } else {
            prefixTag(tag);
            formatMessage(message, args);
        }
    }
    
}
