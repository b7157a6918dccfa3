/*
 * Bridges the mtopsdk LogAdapter interface to TLog: level codes 1, 2, 4, 8 and 16 map to verbose,
 * debug, info, warn and error, and the log level and trace calls pass straight through.
 */
package app.log;

import com.taobao.tlog.adapter.AdapterForTLog;

import mtopsdk.common.log.LogAdapter;

public class TLogAdapter implements LogAdapter {
    @Override
    public void printLog(int level, String tag, String msg, Throwable t) {
        switch (level) {
            case 1:
                AdapterForTLog.logv(tag, msg);
                break;
            case 2:
                AdapterForTLog.logd(tag, msg);
                break;
            case 4:
                AdapterForTLog.logi(tag, msg);
                break;
            case 8:
                AdapterForTLog.logw(tag, msg, t);
                break;
            case 16:
                logError(tag, msg, t);
                break;
            // Any other level code is dropped silently.
            default:
                break;
        }
    }

    @Override
    public String getLogLevel() {
        return AdapterForTLog.getLogLevel();
    }

    @Override
    public void traceLog(String tag, String msg) {
        AdapterForTLog.traceLog(tag, msg);
    }

    /**
     * The throwable is forwarded only when present, choosing the two- or three-argument error
     * call; the warn branch passes it even when null.
     */
    public final void logError(String tag, String msg, Throwable t) {
        if (t == null) {
            AdapterForTLog.loge(tag, msg);
        } else {
            AdapterForTLog.loge(tag, msg, t);
        }
    }
}
