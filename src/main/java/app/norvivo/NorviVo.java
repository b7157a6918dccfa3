/*
 * Static logging facade: the five level methods each pass their tag and message unchanged to
 * RVLLog.g with the matching RVLLevel, and add no formatting or filtering of their own. The seven
 * methods prefixed noop have empty bodies, so calling them has no effect.
 */
package app.norvivo;

import android.content.Context;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

/**
 * @deprecated 此类不被支持. {@link RVLLog}
 */
@Deprecated
public class NorviVo {

    /**
     * The body is empty, so the name passed in is discarded. The other noop methods below behave
     * the same way.
     */
    @Deprecated
    public static void noopName(String name) {

    }

    @Deprecated
    public static void noopInit(Context context) {

    }

    @Deprecated
    public static void noopTrace(Object trace) {

    }

    @Deprecated
    public static void noopPrefix(String prefix) {

    }

    @Deprecated
    public static void noopScope(String scope) {

    }

    @Deprecated
    public static void noopSource(String source) {

    }

    @Deprecated
    public static void noopTag(String tag) {

    }

    public static void debug(String tag, String message) {
        RVLLog.g(RVLLevel.Debug, tag, message);
    }

    public static void info(String tag, String message) {
        RVLLog.g(RVLLevel.Info, tag, message);
    }

    public static void warn(String tag, String message) {
        RVLLog.g(RVLLevel.Warn, tag, message);
    }

    public static void error(String tag, String message) {
        RVLLog.g(RVLLevel.Error, tag, message);
    }

    public static void verbose(String tag, String message) {
        RVLLog.g(RVLLevel.Verbose, tag, message);
    }
}
