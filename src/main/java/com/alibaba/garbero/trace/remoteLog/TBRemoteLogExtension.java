/*
 * Implements RemoteLogPoint by turning each point, error or event call into a JSON log record
 * built on a background thread. The public log methods resolve the app id and page id from a Page,
 * an App or plain strings, using "" when one is absent, and pass them to writeErrorLog or
 * writeEventLog. Those methods queue a task on the shared single-thread executor. The task builds
 * the same record shape as RemoteLogUtils, writes it to RVLogger and AdapterForTraceLog, and
 * appends it to a static text buffer that getLog returns. The buffer and the executor are static,
 * so every instance shares them, and onFinalized stops the buffering for all of them.
 */
package com.alibaba.garbero.trace.remoteLog;


import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.virtual_thread.face.ThreadNameFactory;
import com.taobao.android.virtual_thread.face.VExecutors;
import com.taobao.tlog.adapter.AdapterForTraceLog;

import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;

public class TBRemoteLogExtension implements RemoteLogPoint {

    /**
     * Holds newline-separated JSON records from every instance; onFinalized nulls it, and
     * otherwise it is only replaced, never trimmed.
     */
    public static StringBuilder logBuffer = new StringBuilder();

    /**
     * Created once when the class loads; its one thread runs queued records in the order they were
     * submitted, and the thread name carries the process id.
     */
    public static ExecutorService logExecutor = VExecutors.newSingleThreadExecutor(new ThreadNameFactory() {
        @NonNull
        @Override
        public String newThreadName() {
            return "TBRemoteLog-" + android.os.Process.myPid();
        }
    });

    public final void appendLog(String data) {
        // Reads the static field once, so a concurrent onFinalized cannot null it between the
        // check and the append; locking the builder keeps records from interleaving.
        StringBuilder logBuffer = TBRemoteLogExtension.logBuffer;
        if (logBuffer != null) {
            synchronized (logBuffer) {
                logBuffer.append(data).append("\n");
            }
        }
    }

    /**
     * Locks this instance, not the builder that appendLog and getLog lock. Only a live buffer is
     * swapped for an empty one: after onFinalized the field stays null, so appends keep being
     * dropped.
     */
    @Override
    public synchronized void onInitialized() {
        if (logBuffer != null) {
            logBuffer = new StringBuilder();
        }
    }

    /**
     * After this, appends are dropped and getLog returns "", but records still go to RVLogger and
     * AdapterForTraceLog.
     */
    @Override
    public synchronized void onFinalized() {
        logBuffer = null;
    }

    @Override
    public String getLog() {
        StringBuilder logBuffer = TBRemoteLogExtension.logBuffer;
        if (logBuffer != null) {
            // Copies the text under the builder's lock, so the result never holds half of a
            // record.
            synchronized (logBuffer) {
                return logBuffer.toString();
            }
        }
        return "";
    }

    public final void executeAsync(Runnable run) {
        // With no executor the task is dropped and nothing is logged.
        ExecutorService exec = logExecutor;
        if (exec != null) {
            exec.execute(run);
        }
    }

    @Override
    public void pointLog(String module, String log, String pid, Page page, JSONObject extra) {
        try {
            final String module2 = module;
            // The app id comes from the page's app and is "" when either the page or its app is
            // missing.
            final String app2 = page != null && page.getApp() != null ? page.getApp().getAppId() : "";
            // Appending "" turns the page id into a string; no page gives "".
            final String page2 = page != null ? page.getPageId() + "" : "";
            final String log2 = log;
            final String pid2 = pid;
            final JSONObject extra2 = extra;
            // Point logs take the error path at Debug level, so they carry error code "0", an
            // empty message and appId and pageId inside ext, under the key point.
            writeErrorLog(RemoteLogUtils.LogLevel.Debug, module2, "point", log2, pid2, app2, page2, "0", "", extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void errorLog(String module, String log, String pid, Page page, String errorCode, String errorMessage, JSONObject extra) {
        try {
            final String module2 = module;
            final String app2 = page != null && page.getApp() != null ? page.getApp().getAppId() : "";
            final String page2 = page != null ? page.getPageId() + "" : "";
            final String log2 = log;
            final String pid2 = pid;
            final String errorCode2 = errorCode;
            final String errorMessage2 = errorMessage;
            final JSONObject extra2 = extra;
            // Same id resolution as pointLog, but at Error level with the caller's code and
            // message under the key error.
            writeErrorLog(RemoteLogUtils.LogLevel.Error, module2, "error", log2, pid2, app2, page2, errorCode2, errorMessage2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void errorLog(String module, String log, String pid, App app, String errorCode, String errorMessage, JSONObject extra) {
        try {
            final String module2 = module;
            final String app2 = app == null ? "" : app.getAppId();
            final String log2 = log;
            final String pid2 = pid;
            final String errorCode2 = errorCode;
            final String errorMessage2 = errorMessage;
            final JSONObject extra2 = extra;
            // The App overload has no page, so pageId is ""; a null app gives appId "".
            writeErrorLog(RemoteLogUtils.LogLevel.Error, module2, "error", log2, pid2, app2, "", errorCode2, errorMessage2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void errorLog(String module, String log, String pid, String appId, String errorCode, String errorMessage, JSONObject extra) {
        try {
            final String module2 = module;
            // The appId string is passed through as given, null included.
            final String app2 = appId;
            final String log2 = log;
            final String pid2 = pid;
            final String errorCode2 = errorCode;
            final String errorMessage2 = errorMessage;
            final JSONObject extra2 = extra;
            writeErrorLog(RemoteLogUtils.LogLevel.Error, module2, "error", log2, pid2, app2, "", errorCode2, errorMessage2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void errorLog(String module, String log, String pid, String errorCode, String errorMessage, JSONObject extra) {
        try {
            final String module2 = module;
            final String log2 = log;
            final String pid2 = pid;
            final String errorCode2 = errorCode;
            final String errorMessage2 = errorMessage;
            final JSONObject extra2 = extra;
            // Neither the app nor the page is known, so both ids are "".
            writeErrorLog(RemoteLogUtils.LogLevel.Error, module2, "error", log2, pid2, "", "", errorCode2, errorMessage2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, Page page, JSONObject extra) {
        try {
            final String module2 = module;
            final String app2 = page != null && page.getApp() != null ? page.getApp().getAppId() : "";
            final String page2 = page != null ? page.getPageId() + "" : "";
            final String log2 = log;
            final String pid2 = pid;
            final JSONObject extra2 = extra;
            // Events go through writeEventLog, which keeps appId and pageId at the top level of
            // the record.
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, App app, Page page, JSONObject extra) {
        try {
            final String module2 = module;
            // Takes the app id from the App argument rather than from the page's app.
            final String app2 = app == null ? "" : app.getAppId();
            final String page2 = page != null ? page.getPageId() + "" : "";
            final String log2 = log;
            final String pid2 = pid;
            final JSONObject extra2 = extra;
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, JSONObject extra) {
        try {
            final String module2 = module;
            final String log2 = log;
            final String pid2 = pid;
            final String app2 = "";
            final String page2 = "";
            final JSONObject extra2 = extra;
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, App app, JSONObject extra) {
        try {
            final String module2 = module;
            final String log2 = log;
            final String pid2 = pid;
            final String app2 = app == null ? "" : app.getAppId();
            final String page2 = "";
            final JSONObject extra2 = extra;
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, String appId, JSONObject extra) {
        try {
            final String module2 = module;
            final String log2 = log;
            final String pid2 = pid;
            final String app2 = appId;
            final String page2 = "";
            final JSONObject extra2 = extra;
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    @Override
    public void eventLog(String module, String log, String pid, String appId, String page, JSONObject extra) {
        try {
            final String module2 = module;
            final String log2 = log;
            final String pid2 = pid;
            final String app2 = appId;
            final String page2 = page;
            final JSONObject extra2 = extra;
            writeEventLog(RemoteLogUtils.LogLevel.Debug, module2, "event", log2, pid2, app2, page2, extra2);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns at once after queueing. The record, including its time, is built later on the log
     * thread, so the time shows when the task runs rather than when the call was made.
     */
    public final void writeEventLog(final RemoteLogUtils.LogLevel type, final String module, final String logType, final String log,
            final String pid, final String appId, final String pageId, final JSONObject extra) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("moduleName", module);
                    try {
                        long ctm = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        data.put("time", sdf.format(ctm));
                    } catch (Throwable t) {
                    }
                    // logType becomes the key; for example, event with log appStart gives
                    // "event":"appStart".
                    data.put(logType, log);
                    data.put("ID", pid + "_" + module);
                    data.put("PID", pid);
                    data.put("appId", appId);
                    data.put("pageId", pageId);
                    // The caller's extra object is held by reference until the task runs, so
                    // changes the caller makes before then appear in the record.
                    data.put("ext", extra != null ? extra : new JSONObject());

                    switch (type) {
                        case Verbose:
                        case Info:
                        case Debug:
                        case Warn:
                        case Error:
                            // Each record goes to three places: the RVLogger error log, the trace
                            // log adapter and the shared buffer.
                            RVLogger.e("TR_REMOTE_LOG", data.toJSONString());
                            AdapterForTraceLog.event(pid, pageId, module, System.currentTimeMillis(),
                                    log, "", "", data.toJSONString());
                            appendLog(data.toJSONString());
                            break;
                        default:
                            break;
                    }

                } catch (Throwable th) {
                    // Unlike in writeErrorLog, a failure here prints a stack trace.
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues the error-shaped record, with errorCode and errorMessage at the top level and appId
     * and pageId inside ext.
     */
    public final void writeErrorLog(final RemoteLogUtils.LogLevel type, final String module, final String logType,
            final String log, final String pid, final String appId, final String pageId, final String errorCode,
            final String errorMessage, final JSONObject extra) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("moduleName", module);
                    try {
                        long ctm = System.currentTimeMillis();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        data.put("time", sdf.format(ctm));
                    } catch (Throwable t) {
                    }
                    data.put(logType, log);
                    // Joins pid and module, so pid p1 with module net gives the ID p1_net.
                    data.put("ID", pid + "_" + module);
                    data.put("PID", pid);

                    data.put("errorCode", errorCode);
                    data.put("errorMessage", errorMessage);

                    // Writes appId and pageId into the caller's extra object itself, on the log
                    // thread, replacing any keys of those names.
                    JSONObject pari = extra == null ? new JSONObject() : extra;
                    pari.put("appId", appId);
                    pari.put("pageId", pageId);
                    data.put("ext", pari);

                    // A null type throws from the switch and is swallowed below, so nothing is
                    // written.
                    switch (type) {
                        case Verbose:
                        case Info:
                        case Debug:
                        case Warn:
                        case Error:
                            RVLogger.e("TR_REMOTE_LOG", data.toJSONString());
                            AdapterForTraceLog.event(pid, pageId, module, System.currentTimeMillis(),
                                    log, errorCode, errorMessage, data.toJSONString());
                            appendLog(data.toJSONString());
                            break;
                        default:
                            break;
                    }

                } catch (Throwable t) {
                }
            }
        });
    }

}
