/*
 * Static logging calls for the app. Every method, including the one-argument logMessage that
 * forwards with the tag "Logger2", calls AppContext2.isDebug() and drops its result. The message,
 * tag and throwable arguments are never read, so callers get no output from any of them.
 */
package app.util;

import app.context.AppContext2;

/** Logging entry points; each only evaluates the debug flag and writes nothing. */
public class Logger2 {
    public static void logVerbose(String msg) {
        AppContext2.isDebug();
    }

    public static void logDebug(String tag, String msg) {
        AppContext2.isDebug();
    }
    public static void logInfo(String msg) {
        AppContext2.isDebug();
    }

    public static void logWarn(String tag, String msg) {
        AppContext2.isDebug();
    }

    public static void logError(String tag, String msg, Throwable tr) {
        AppContext2.isDebug();
    }
    public static void logException(String tag, Throwable tr) {
        AppContext2.isDebug();
    }
    
    public static void logWarning(String msg) {
    	AppContext2.isDebug();
    }
    
    public static void logMessage(String msg) {
        logMessage("Logger2", msg);
    }

    public static void logMessage(String tag, String msg){
    	AppContext2.isDebug();
    }
}
