/*
 * Reports performance and error data to monitoring back ends and buffers performance records that
 * fail to send. sendPerf logs the record, then on the idle executor tries reportPerf up to two
 * times. On failure it appends the record to the FileLiteDb through saveRecord; after a later
 * successful send it replays every stored record with flushRecords and clears the file. The
 * pendingFlush flag, shared between these background runs, decides whether a replay is due.
 * sendErr maps crash info onto a BizErrorModule for the error reporter, while the stage-log and V2
 * methods only record locally.
 */
package com.alibaba.triver.monitor;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;

import crashreport.CrashInfo;
import app.util3.ImageStatTracker;
import threads.ThreadUtils2;
import middleware.AppInfoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarberoPerformanceAndErrorTracker implements IPerformanceAndErrorTracker {
    public final Integer bizCode = 61004;
    public final String topic = "RV_PERFORMANCE";
    public final String bizToken = null;

    /**
     * Starts true, so the first successful send also flushes any backlog left in the file by an
     * earlier process.
     */
    public boolean pendingFlush = true;
    public ILiteDb liteDb;

    public GarberoPerformanceAndErrorTracker() {
        liteDb = new FileLiteDb();
    }

    /**
     * Packs topic and content into one line with a fixed separator that flushRecords splits on
     * again. A newline inside content would store the record as separate rows.
     */
    public final void saveRecord(String topic, String content) {
        liteDb.insert(topic + "GarbeRo_______GarbeRo" + content);
    }

    /**
     * Sends one performance record to the monitor service.
     */
    public final boolean reportPerf(String topic, String content) {
        // Sends with the fixed bizCode and the class's own topic field, passing the caller's topic
        // as a later argument. The boolean result tells sendPerf whether to retry or buffer.
        return AppInfoHelper.getInstance().sendToMonitor(bizToken, System.currentTimeMillis() ,null, bizCode ,this.topic,content,topic,null );
    }

    public final void flushRecords() {
        List<String> rows = liteDb.select();
        if (rows != null) {
            for (String row : rows) {
                if (row != null) {
                    // For example, topic "t" and content "a" are stored as
                    // "tGarbeRo_______GarbeRoa" and split into ["t", "a"]. A row without the
                    // separator, or with empty content (split drops trailing empty strings), gives
                    // one element and is skipped.
                    String[] splitRows = row.split("GarbeRo_______GarbeRo");
                    if (splitRows.length >= 2) {
                        reportPerf(splitRows[0], splitRows[1]);
                    }
                }
            }
        }
        // The whole file is deleted after the loop, regardless of what each reportPerf call
        // returned.
        liteDb.delete();
    }

    @Override
    public void sendErr(Context context, CrashInfo crashInfo) {
        try {
            RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "error: [type]" + crashInfo.errorCode + ", [aggregationType]" + crashInfo.errorMessage + ", [msg]" + crashInfo.appVersion);

            BizErrorModule module = new BizErrorModule();
            module.businessType = crashInfo.errorCode;
            // valueOf throws IllegalArgumentException for a name that is not in AggregationType.
            // The catch below logs it, and nothing is sent.
            module.aggregationType = AggregationType.valueOf(crashInfo.errorMessage);
            module.exceptionCode = crashInfo.versionName;
            module.exceptionId = crashInfo.appId;
            module.exceptionDetail = crashInfo.appVersion;
            module.throwable = crashInfo.throwable;
            module.thread = crashInfo.thread;
            module.exceptionVersion = crashInfo.url;
            module.exceptionArg1 = crashInfo.pageUrl;
            module.exceptionArg2 = crashInfo.deviceId;
            module.exceptionArg3 = crashInfo.sessionId;
            // Extras are copied entry by entry into a new raw HashMap; with no extras,
            // exceptionArgs is left unset.
            if (crashInfo.extras != null) {
                Map args = new HashMap<>();
                for (Map.Entry entry : crashInfo.extras.entrySet()) {
                    args.put(entry.getKey(), entry.getValue());
                }
                module.exceptionArgs = args;
            }
            // After the error reporter, the same crash info goes to the IDE panel, and the module
            // is serialized to JSON for the local statistics record.
            BizErrorReporter.getInstance().send(context, module);
            IDEPanelUtils.w(crashInfo);

            ImageStatTracker.record("garbero_performance_statistics", JSON.toJSONString(module));

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void sendPerf(final String topic, final String content) {
        RVLogger.d(RVLogger.makeLogTag("TRMonitor"), "performance: [topic]" + topic + ", [content]" + content);
        ImageStatTracker.record("garbero_performance_statistics", content);

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int retryCount = 0;
                        boolean result = false;
                        // Post-increment means the loop body runs with retryCount 0 and 1, so
                        // reportPerf is called at most twice.
                        while (retryCount++ < 2) {
                            result = reportPerf(topic, content);
                            if (result) {
                                break;
                            }
                        }
                        // After both attempts fail, the record is buffered and a flush is marked
                        // as due.
                        if (!result) {
                            saveRecord(topic, content);
                            pendingFlush = true;
                        }
                        // Only a successful send replays the buffer, so stored records are not
                        // reread while the service keeps failing.
                        if (result && pendingFlush) {
                            flushRecords();
                            pendingFlush = false;
                        }
                    } catch (Throwable e) {
                        //do nothing
                    }
                }
            });
    }

    @Override
    public void sendPerfStageLog(String key, String value) {
        RVLogger.printPerformanceLog(key,value);
        new StringBuilder().append("[Thread:").append(ThreadUtils2.getThread().getName()).append("] [Stage:").append(key)
                .append("] [Info:").append(value).append("] [TimeStamp:").append(SystemClock.uptimeMillis()).append("]");
        String info = "[Thread:"+ThreadUtils2.getThread().getName()+"] [Stage:"+key+"] [Info:"+value+"] [TimeStamp:"+SystemClock.uptimeMillis()+"]";
        ImageStatTracker.record("garbero_performance_log",info);
    }

    @Override
    public void sendPerfV2(String content) {
        ImageStatTracker.record("garbero_performance_statistics_v2",content);
    }
}
