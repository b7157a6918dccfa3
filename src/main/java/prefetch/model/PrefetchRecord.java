/*
 * Tracks a prefetch entry's expiry and its remaining uses.
 */
package prefetch.model;

import com.taobao.weaver.prefetch.PerformanceData;

import java.util.Map;

public class PrefetchRecord {

    public Map<String, Object> params;
    public String key;
    /**
     * -1 means no expiry; startExpiry sets it, unless ttlSeconds is 0.
     */
    public long expireTime = -1;
    public int ttlSeconds = 10;
    /**
     * -1 means unlimited; consume counts down to 0, where isExhausted becomes true.
     */
    public volatile int remaining = 1;
    public PerformanceData performanceData = null;

    public boolean isExpired(){
        if (expireTime == -1){
            return false;
        }

        return System.currentTimeMillis() > expireTime;
    }

    public void consume(){
        if (remaining == -1) {
            return;
        }

        if (remaining > 0) {
            remaining--;
        }
    }

    public boolean isExhausted(){
        return remaining == 0;
    }

    public void startExpiry(){
        if (ttlSeconds == 0){
            return;
        }
        // The long multiply avoids int overflow; a ttl of 10 started at time t expires after
        // t+10000 ms.
        expireTime = System.currentTimeMillis() + ttlSeconds * 1000L;
    }
}
