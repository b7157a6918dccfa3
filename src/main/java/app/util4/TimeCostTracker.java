/*
 * Measures wall-clock durations per scene name on one shared instance. start records a timestamp,
 * and a later stop with the same name removes it, logs the elapsed milliseconds and reports them
 * with an error number through Monitor.
 */
package app.util4;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class TimeCostTracker {
    public Map<String, Long> startTimes = new ArrayMap<>();

    public static TimeCostTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public void start(String scene) {
        // A repeated start keeps the first timestamp, so the duration counts from the earliest
        // call.
        if (startTimes.containsKey(scene)) {
            return;
        }

        long now = System.currentTimeMillis();
        startTimes.put(scene, now);
    }

    public void stop(String scene, int errorNo) {
        // A stop without a matching start, or a second stop, does nothing.
        if (!startTimes.containsKey(scene)) {
            return;
        }
        Long start = startTimes.remove(scene);
        if (start == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long costTime = now - start;
        RVLogger.d(scene, "cost time:" + costTime);
        Monitor.a("1010466")
            .c(errorNo)
            .a("scene", scene)
            .a("cost_time", costTime)
            .d();
    }

    public static class SingletonHolder {
        public static final TimeCostTracker instance = new TimeCostTracker();

        public static TimeCostTracker getInstance() {
            return instance;
        }
    }
}
