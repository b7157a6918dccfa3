/*
 * Samples process memory and canvas performance about once per second on a dedicated HandlerThread
 * and reports each sample through IDEPanelUtils. start creates the thread and posts this Runnable,
 * and run reposts itself with a 1000 ms delay while running is true. stop clears the flag, removes
 * pending posts and quits the thread, and both are synchronized so the handler and thread fields
 * change together.
 */
package app.zennelio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.memory.MemoryUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.proxy.IPerfToolSocketEventProxy;

import app.widget.config.ZalvoVexController;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class ZenneLio implements Runnable {

    public static final String TAG = ZenneLio.class.getSimpleName();
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Stays null when no application context or ActivityManager could be obtained, and then
     * addMemoryInfo adds nothing.
     */
    public volatile ActivityManager activityManager;
    public volatile Handler handler;
    public HandlerThread thread;

    // 单例
    public ZenneLio() {
        Context context = getAppContext();
        if (context != null) {
            try {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    public static ZenneLio getInstance() {
        return InstanceHolder.get();
    }

    // 真正的持有单例的地方（static final）
    public static class InstanceHolder {
        /**
         * Built on first access to the holder class, so the JVM's class initialization supplies a
         * single lazily created instance.
         */
        public static final ZenneLio INSTANCE = new ZenneLio();

        public static ZenneLio get() {
            return INSTANCE;
        }
    }

    // 上报性能信息
    public final void report() {
        // Each sample gets the send time in milliseconds; fields are left out when their source is
        // unavailable.
        JSONObject info = new JSONObject();
        addMemoryInfo(info);
        addCanvasPerf(info);
        info.put("timeStamp", System.currentTimeMillis());
        IDEPanelUtils.reportPerf(info);
    }


    public final void addCanvasPerf(JSONObject data) {
        if (data == null) {
            return;
        }

        IPerfToolSocketEventProxy socketEventProxy = RVProxy.get(IPerfToolSocketEventProxy.class);
        if (socketEventProxy != null) {
            JSONArray canvasPerf = socketEventProxy.onGetCanvasPerf();
            // An empty array is left out instead of being sent as an empty list.
            if (canvasPerf != null && canvasPerf.length() > 0) {
                data.put("canvasProfile", canvasPerf.toString());
            }
        }
    }

    public final void addMemoryInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        if (activityManager == null) {
            return;
        }
        try {
            Debug.MemoryInfo memoryInfo = null;
            // Above Android P the current process is read directly; on older versions the
            // ActivityManager query is used with this process's pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (memoryInfoArray != null && memoryInfoArray.length > 0) {
                    memoryInfo = memoryInfoArray[0];
                }
            }
            if (memoryInfo == null) {
                return;
            }
            float vmRss = MemoryUtils.getVmRss();
            int total = memoryInfo.getTotalPss();
            int dalvik = memoryInfo.dalvikPss;
            int _native = memoryInfo.nativePss;
            data.put("vmRss", vmRss);
            // PSS fields are in kilobytes, so dividing by 1024 gives megabytes: 204800 becomes
            // 200.0. vmRss is stored as MemoryUtils returns it.
            data.put("totalPss", total / 1024f);
            data.put("dalvikPss", dalvik / 1024f);
            data.put("nativePss", _native / 1024f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The graphics stat is a kilobyte string, available from API 23. A value that
                // fails to parse throws, and the catch below logs it and drops the rest of this
                // sample.
                String graphics = memoryInfo.getMemoryStat("summary.graphics");
                if (!TextUtils.isEmpty(graphics)) {
                    int _graphics = Integer.valueOf(graphics);
                    data.put("graphics", (_graphics / 1024f));
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    public final Context getAppContext() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return null;
        }
        return environmentService.getApplicationContext();
    }

    // 开启性能监视器
    public synchronized void start() {
        try {
            // The controller's switch can keep the monitor from starting at all.
            if (ZalvoVexController.isIdeZenneLioClosed()) {
                return;
            }
            if (!running.get()) {
                thread = new HandlerThread("IDEZenneLio");
                thread.start();
                handler = new Handler(thread.getLooper());
                // The flag is set before posting so the first run call sees it and reports.
                running.set(true);
                handler.post(this);
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    // 关闭性能监视器
    public synchronized void stop() {
        try {
            if (running.get()) {
                // Clearing the flag first makes a run already in progress stop rescheduling
                // itself.
                running.set(false);
                if (handler != null) {
                    // 如果handler里面还有就把这次task取消了
                    handler.removeCallbacks(this);
                    handler = null;
                }
                if (thread != null) {
                    thread.quit();
                    thread = null;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    @Override
    public void run() {
        if (running.get()) {
            report();
            // The handler is read into a local once, because stop may null the field from another
            // thread between the check and the post.
            Handler h = handler;
            if (h != null) {
                h.postDelayed(this, 1000L);
            }
        }
    }
}
