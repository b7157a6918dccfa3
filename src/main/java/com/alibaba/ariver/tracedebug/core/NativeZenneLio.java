/*
 * Samples frame rate, CPU usage and memory on a dedicated background handler thread and hands each
 * reading, tagged with the active page URI, to a TraceDataReporter. The constructor builds the
 * collectors and reads the enable flag and heartbeat interval from TraceDebugPoint. start()
 * creates the thread and posts this instance as its own Runnable. run() reports once and reposts
 * itself every beatTime milliseconds while running stays true. stop() clears running, stops the
 * FPS collector and quits the thread, so a run already in progress does not repost.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

import perf.CpuUsageCollector;
import perf.FpsCollector;
import perf.MemoryCollector;

public class NativeZenneLio implements Runnable {

    public static final String logTag = "TalrenorTraceDebug:" + NativeZenneLio.class.getSimpleName();

    public App app;
    public TraceDataReporter reporter;

    public CpuUsageCollector cpuCollector;
    public MemoryCollector memCollector;
    public FpsCollector fpsCollector;

    public HandlerThread perfThread;
    public Handler perfHandler;

    /**
     * Heartbeat in milliseconds. The constructor only ever raises it, so 200 is the floor: a
     * configured 100 stays 200, while 500 replaces it.
     */
    public long beatTime = 200;

    /**
     * Stays false unless a TraceDebugPoint exists and does not disable native collection for this
     * app id, so without that extension start() does nothing.
     */
    public boolean enabled;
    /**
     * Volatile because stop() may run on another thread while run() executes on the perf thread,
     * and run() reads this flag before reposting.
     */
    public volatile boolean running;

    public NativeZenneLio(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        cpuCollector = new CpuUsageCollector();
        if (app.getAppContext() != null) {
            // The memory collector needs an Android Context; when there is no AppContext yet,
            // reportMemory retries creating it on each beat.
            memCollector = new MemoryCollector(app.getAppContext().getContext());
        }
        fpsCollector = new FpsCollector();

        TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (traceDebugPoint != null) {
            enabled = !traceDebugPoint.disableNativePerfCollector(app.getAppId());
            long customizedBeatTime = traceDebugPoint.getNativePerfCollectorBeatTime();
            if (customizedBeatTime > beatTime) {
                beatTime = customizedBeatTime;
            }
        }
    }

    public final void reportCpu() {
        String cpu = cpuCollector.sampleCpuUsage();
        // A null sample sends nothing for this beat, while FPS and memory are still reported.
        if (cpu == null) {
            return;
        }
        Page activePage = app.getActivePage();
        // An empty string stands for the page URI when no page is active.
        reporter.sendCpu("", cpu, activePage == null ? "" : activePage.getPageURI());
    }

    public final void reportFps() {
        int fps = fpsCollector.getFps();
        Page activePage = app.getActivePage();
        reporter.sendFPS("", String.valueOf(fps), activePage == null ? "" : activePage.getPageURI());
    }

    public final void reportMemory() {
        if (memCollector == null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                memCollector = new MemoryCollector(appContext.getContext());
            }
        }

        if (memCollector != null) {
            String mem = memCollector.getPssMbString();
            Page activePage = app.getActivePage();
            reporter.sendMem("", mem, activePage == null ? "" : activePage.getPageURI());
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        //perf monitor should run on background.
        if (!enabled) {
            return;
        }

        // This guard keeps a second call from creating another thread and a second self-posting
        // loop.
        if (!running) {
            fpsCollector.start();
            perfThread = new HandlerThread("TraceDebugNativeZenneLio");
            perfThread.start();
            perfHandler = new Handler(perfThread.getLooper());

            // running is set before the first post so that run() sees it and schedules the next
            // beat.
            running = true;
            perfHandler.post(this);
        }
    }

    public void stop() {
        if (running) {
            fpsCollector.stop();
            running = false;

            // quit() ends the looper, and removeCallbacks drops any delayed beat that is still
            // queued.
            perfThread.quit();
            perfHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        reportFps();
        reportCpu();
        reportMemory();
        // Reposting only while running lets stop() end the loop even if it races with a beat
        // already executing.
        if (running) {
            perfHandler.postDelayed(this, beatTime);
        }
    }
}
