/*
 * Builds one JSON log record on the caller's thread and writes it twice: to RVLogger at error
 * level under the tag TR_REMOTE_LOG, and to AdapterForTraceLog.event. reportLogWithErrorCode adds
 * an error code and message and puts appId and pageId inside ext, while reportLog puts them at the
 * top level. The other methods only fill in the level, the log type key and empty ids. Every
 * method catches Throwable, so a failure drops the record without notice.
 */
package com.alibaba.garbero.trace.remoteLog;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;

public class RemoteLogUtils {
    /**
     * All five levels take the same path in both switches, so the level changes nothing in the
     * record.
     */
    public enum LogLevel {
        Verbose, Info, Warn, Debug, Error
    }

    public static void reportLogWithErrorCode(
            LogLevel type,
            String module, String logType, String log, String pid,
            String appId, String pageId, String errorCode, String errorMessage,
            JSONObject extPara) {
        try {
            JSONObject data = new JSONObject();
            data.put("moduleName", module);
            try {
                long ctm = System.currentTimeMillis();
                // A new formatter is made per call and uses the default time zone; if formatting
                // fails, the record just lacks a time key.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                data.put("time", sdf.format(ctm));
            } catch (Throwable t) {}
            // logType becomes the key: logType error with log timeout gives "error":"timeout".
            data.put(logType, log);
            // Joins pid and module, so pid p1 and module net give p1_net.
            data.put("ID", pid + "_" + module);
            data.put("PID", pid);

            data.put("errorCode", errorCode);
            data.put("errorMessage", errorMessage);

            if (extPara == null) {
                extPara = new JSONObject();
            }
            // Writes into the caller's extPara object, replacing any appId or pageId keys it
            // already had.
            extPara.put("appId", appId);
            extPara.put("pageId", pageId);
            data.put("ext", extPara);

            // A null type throws from the switch and is caught below, so nothing is logged.
            switch (type) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    RVLogger.e("TR_REMOTE_LOG", data.toJSONString());
                    // Takes a second timestamp, which can differ from the one formatted into the
                    // time key.
                    AdapterForTraceLog.event(pid, pageId, module, System.currentTimeMillis(),
                            log, errorCode, errorMessage, data.toJSONString());
                    break;
                default:
                    break;
            }

        } catch (Throwable t) {

        }
    }

    public static void reportLog(LogLevel type,
            String module, String logType, String log, String pid,
            String appId, String pageId, JSONObject extPara) {
        try {
            JSONObject data = new JSONObject();
            data.put("moduleName", module);
            try {
                long ctm = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                data.put("time", sdf.format(ctm));
            } catch (Throwable t) {}
            data.put(logType, log);
            data.put("ID", pid + "_" + module);
            data.put("PID", pid);
            data.put("appId", appId);
            data.put("pageId", pageId);
            // Unlike the method above, extPara is stored as given and not modified.
            data.put("ext", extPara != null ? extPara : new JSONObject());

            switch (type) {
                case Verbose:
                case Info:
                case Debug:
                case Warn:
                case Error:
                    RVLogger.e("TR_REMOTE_LOG", data.toJSONString());
                    AdapterForTraceLog.event(pid, pageId, module, System.currentTimeMillis(),
                            log, "", "", data.toJSONString());
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {}
    }


    public static void reportError(String module, String log, String pid, String appId,
            String errorCode, String errorMessage, JSONObject extra) {
        try {
            reportLogWithErrorCode(
                    LogLevel.Error, module, "error", log, pid, appId, "",
                    errorCode, errorMessage, extra);
        } catch (Throwable th) {
        }
    }

    public static void reportPageEvent(String module, String event, String pid, Page page,
            JSONObject extra) {
        try {
            String appId = "";
            if (page != null && page.getApp() != null) {
                appId = page.getApp().getAppId();
            }
            // Turns the page id into a string by appending an empty string; a missing page gives
            // "".
            String pageId = (page != null ? (page.getPageId() + "") : "");
            reportLog(LogLevel.Debug, module, "event", event, pid, appId, pageId, extra);
        } catch (Throwable th) {
        }
    }

    public static void reportEvent(String module, String event, String pid, JSONObject extra) {
        try {
            reportLog(LogLevel.Debug, module, "event", event, pid, "", "", extra);
        } catch (Throwable th) {
        }
    }

    public static void reportAppEvent(String module, String event, String pid, String appId, JSONObject extra) {
        try {
            reportLog(LogLevel.Debug, module, "event", event, pid, appId, "", extra);
        } catch (Throwable th) {
        }
    }

}
