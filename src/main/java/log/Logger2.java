/*
 * Static logging helpers gated by one process-wide enabled flag, which starts true and can be
 * switched with setEnabled. When the flag is set, each level method joins its variable arguments
 * with joinArguments and builds the text as tag, colon, message.
 */
package log;

public class Logger2 {
    /**
     * Shared by every caller, so a change made through setEnabled applies to all later log calls
     * in the process.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void logDebug(String tag, Object... message) {
        if (enabled) {
            String msg = joinArguments(message);
            new StringBuilder().append(tag).append(":").append(msg);
        }
    }

    public static void logInfo(String tag, Object... message) {
        if (enabled) {
            String msg = joinArguments(message);
            new StringBuilder().append(tag).append(":").append(msg);
        }
    }

    public static void logWarning(String tag, Object... message) {
        if (enabled) {
            String msg = joinArguments(message);
            new StringBuilder().append(tag).append(":").append(msg);
        }
    }

    public static void logError(String tag, Object... message) {
        if (enabled) {
            String msg = joinArguments(message);
            new StringBuilder().append(tag).append(":").append(msg);
        }
    }

    public static void logException(Throwable ex) {
    }

    /**
     * Null arguments are skipped and "->" is placed before each remaining one, so ("a", null, 3)
     * yields "->a->3". A null or empty array yields an empty string.
     */
    private static String joinArguments(Object... arguments) {
        String msg = "";
        if (arguments != null) {
            StringBuilder q = new StringBuilder();
            msg = "";
            for (Object argument : arguments) {
                if (argument != null) {
                    //加入一个分隔符->
                    q.append("->");
                    q.append(argument.toString());
                }
            }

            if (q != null) {
                msg = q.toString();
            }
        }

        return msg;
    }

}
