/*
 * Static info and debug helpers that build a tag prefixed with "TransportRuntime." and format the
 * message with its arguments; no method returns or stores the formatted text.
 */
package transport.log;

/**
 * Logging output is disabled: each call only builds the prefixed tag and formats the message.
 */
public final class TransportLogger {

    public static void info(String tag, String message) {
        prefixTag(tag);
    }

    public static void infoArg(String tag, String message, Object arg0) {
        prefixTag(tag);
        // String.format still runs, so a format string that does not match its arguments throws
        // IllegalFormatException to the caller even though nothing is written.
        String.format(message, arg0);
    }

    public static void infoArgs(String tag, String message,
                                Object arg0,
                                Object arg1) {
        prefixTag(tag);
        String.format(message, arg0, arg1);
    }

    public static void infoVarArgs(String tag, String message, Object... args) {
        prefixTag(tag);
        String.format(message, args);
    }

    public static void infoThrowable(String tag, String message, Throwable throwable) {
        prefixTag(tag);
    }

    /**
     * Builds the full tag; e.g. "Net" becomes "TransportRuntime.Net".
     */
    public static String prefixTag(String tag) {
        return "TransportRuntime" + '.' + tag;
    }

    public static void debug(String tag, String message) {
        prefixTag(tag);
    }

    public static void debugArg(String tag, String message, Object arg0) {
        prefixTag(tag);
        String.format(message, arg0);
    }
}
