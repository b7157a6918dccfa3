/*
 * Builds and runs the logging pipeline. The constructor creates one encryption client, which both
 * a file writer and an HTTP uploader use. It registers the writer as a sink keyed by its log type,
 * adds a "behavior" layout, creates an executor and schedules a first flush at once. appendLog
 * puts events on a bounded queue that a LogWorkerThread drains; that thread starts on first use
 * and restarts after it stops. triggerUpload flushes every sink on the executor, and uploadFile
 * sends one file there.
 */
package app.calralin;

import android.content.Context;

import com.drabelio.stack.lite.aplog.core.ILogContext;
import com.drabelio.stack.lite.aplog.core.encrypt.ILogEncryptClient;
import com.drabelio.stack.lite.aplog.core.layout.AbsLayout;
import com.drabelio.stack.lite.aplog.core.uploader.Uploader;

import app.device.ThreadPools;
import app.log.AppLogger;
import app.log.layout.DeviceInfoLayout;
import app.log.layout.ExtParamsCollector;
import app.log.upload.HttpLogUploader;
import app.log.drabelio.EncryptedLogClient;
import app.logupload.FileLogWriter;
import app.logupload.LogWorkerThread;
import app.logupload.LogWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;

public class CalraLinManager implements ILogContext {
    public AppInfo2 appInfo;
    /**
     * Sinks are keyed by LogWriter.getLogType(). The constructor registers one, and triggerUpload
     * flushes every entry.
     */
    public Map<String, LogWriter> sinks = new HashMap<>();
    public Context context;
    /**
     * Holds at most 256 events. When it is full, appendLog logs the failure and drops the event
     * instead of blocking the caller.
     */
    public ArrayBlockingQueue<LogEvent> logQueue;
    public ExecutorService executor;
    public LogWorkerThread appendWorker;
    public ILogEncryptClient encryptClient;
    public Uploader uploader;
    public Map<String, AbsLayout<?>> layouts = new HashMap<>();
    public CalraLinManager(Context context) {
        this.context = context;
        appInfo = new AppInfo2(context);
        logQueue = new ArrayBlockingQueue<LogEvent>(256);
        // The same instance is the file writer's encryptClient and the uploader's client, so
        // writing and uploading use one encryption setup.
        EncryptedLogClient logClient = new EncryptedLogClient(context);
        encryptClient = logClient;
        uploader = new HttpLogUploader(context, logClient);

        LogWriter writer = new FileLogWriter(context, appInfo, encryptClient);
        sinks.put(writer.getLogType(), writer);

        ExtParamsCollector extParamsCollector = new ExtParamsCollector(context);
        layouts.put("behavior", new DeviceInfoLayout(extParamsCollector));

        executor = ThreadPools.createLogExecutor();
        // This call must come after executor is assigned, because triggerUpload submits to it; any
        // earlier call would fail with a NullPointerException.
        triggerUpload();
    }

    @Override
    public void appendLog(LogEvent logEvent) {
        // The worker is created on first use and replaced once it reports stopped, so queued
        // events still get consumed. It is a daemon, so it does not keep the process alive.
        if (appendWorker == null || appendWorker.isStopped()) {
            appendWorker = null;
            appendWorker = new LogWorkerThread(this, logQueue);
            appendWorker.setDaemon(true);
            appendWorker.setName("MonitorLogAppendWorker");
            appendWorker.start();
        }

        try {
            // ArrayBlockingQueue.add throws IllegalStateException on a full queue rather than
            // returning false. In either case the catch below logs the error and the event is
            // lost.
            if (!logQueue.add(logEvent))
                throw new RuntimeException("add log event to queue fail, current size: " + logQueue.size());

        } catch (Throwable throwable) {
            AppLogger.log(throwable);
        }
    }

    public Map<String, LogWriter> getSinks() {
        return sinks;
    }

    public Context getContext() {
        return context;
    }

    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public Map<String, AbsLayout<?>> getLayouts() {
        return layouts;
    }

    @Override
    public String getAppVersion() {
        return appInfo.getVersionName();
    }

    public void uploadFile(File file) {
        // submit(Runnable, result) returns a Future that yields the label string. The Future is
        // discarded, so upload errors are not seen by this caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                uploader.upload(file);
            }
        }, "behavior-upload");
    }

    @Override
    public synchronized void triggerUpload() {
        // sinks is set at field declaration, so this check only matters if the field is later set
        // to null.
        if (sinks != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    for (LogWriter writer : sinks.values()) {
                        writer.flush();
                    }
                }
            }, "behavior-flush");
        }
    }
}
