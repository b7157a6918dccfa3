// Stand-in for the socket library's platform hooks (com.alipay socketcraft, not served by any registry): the logger the library writes to.
package com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat;

public interface SCLogCatInterface {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void printInfo(String tag, String message);

    void warn(String tag, String message);

    void warn(String tag, Throwable t);

    void warn(String tag, String eventId, Throwable t);

    void error(String tag, String message);

    void error(String tag, Throwable t);

    void error(String tag, String eventId, Throwable t);

    void printError(String tag, Throwable t);
}
