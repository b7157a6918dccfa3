/*
 * Keeps a per-app queue of PageRecord objects and a per-app timestamp used to throttle requests.
 * enqueue, drain and countPending share the instance lock that guards the plain HashMap.
 * recordTime stores the time that isWithinGap later measures against.
 */
package app.prefetch.gate;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.prefetch2.PageRecord;

import com.taobao.highway.config.a_2;

public class PrefetchGate {

    public Map<String, List<PageRecord>> pending = new HashMap<>();

    /**
     * A concurrent map because recordTime and isWithinGap read and write it without the instance
     * lock.
     */
    public Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();

    public synchronized void enqueue(String appId, PageRecord record) {
        if (TextUtils.isEmpty(appId)) return;
        if (record == null) return;
        List<PageRecord> records = pending.get(appId);
        if (records == null) {
            records = new LinkedList<>();
            pending.put(appId, records);
        }
        records.add(record);
    }

    public synchronized List<PageRecord> drain(String appId) {
        if (TextUtils.isEmpty(appId)) return null;
        List<PageRecord> cur = pending.get(appId);
        if (cur == null) return null;
        List<PageRecord> records = new LinkedList<>();
        records.addAll(cur);
        // Clearing rather than removing keeps an empty list under the key, so a second drain
        // returns an empty list while a never-used key returns null.
        cur.clear();
        return records;
    }

    public synchronized int countPending(String appId) {
        if (TextUtils.isEmpty(appId)) return 0;
        List<PageRecord> records = pending.get(appId);
        return records != null ? records.size() : 0;
    }

    /**
     * Returns true when the last recorded time for the key is closer than the configured gap.
     */
    public boolean isWithinGap(String appId) {
        // An empty id is reported as inside the gap, while an id with no recorded time, or zero,
        // is not.
        if (TextUtils.isEmpty(appId)) return true;
        Long lastRequestTime = lastRequestTimes.get(appId);
        if (lastRequestTime == null || lastRequestTime == 0) return false;

        // The configured value is in seconds, and the cast truncates: 1.5 gives 1500 ms, 0.0004
        // gives 0.
        long gap = (long) (a_2.h().k(appId) * 1000.0F);
        if (System.currentTimeMillis() - lastRequestTime < gap) {
            new StringBuilder().append("isTimeGapInvalid: time gap is invalid - ").append(gap);
            return true;
        }
        return false;
    }

    public void recordTime(String appId) {
        if (TextUtils.isEmpty(appId)) return;
        lastRequestTimes.put(appId, System.currentTimeMillis());
    }
}
