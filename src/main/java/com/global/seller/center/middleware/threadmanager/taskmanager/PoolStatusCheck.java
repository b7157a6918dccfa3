package com.global.seller.center.middleware.threadmanager.taskmanager;

import com.global.seller.center.middleware.threadmanager.base.pool.PoolServer;
import threadpool.MonitorTask;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * A cyclic task that periodically checks thread pool status.
 *
 */
public class PoolStatusCheck extends MonitorTask {
    /**
     * Weak, so this check does not keep a pool alive; once the pool is gone, isPersistent returns
     * true.
     */
    public WeakReference<PoolServer> serverRef;
    public int intervalMillis = 60000;
    public long lastCheckTime;
    public long busySince = -1;


    public PoolStatusCheck(long tag) {
        super(tag);
    }

    /**
     * intervalSecs is multiplied as an int; 60 gives 60000 ms.
     */
    public PoolStatusCheck(PoolServer server, int intervalSecs) {
        this(System.nanoTime());
        intervalMillis = intervalSecs * 1000;
        this.serverRef = new WeakReference<PoolServer>(server);
    }

    @Override
    public boolean isPersistent() {
        PoolServer server = serverRef.get();
        if (server == null) {
            return true;
        }
        // lastCheckTime starts at 0, so the first call always passes the interval test.
        long last = lastCheckTime;
        long now = System.currentTimeMillis();
        long since = (now - last);
        if ((since) <= intervalMillis) {
            return false;
        }
        lastCheckTime = now;
        // A pool counts as busy when every core thread is active. busySince is -1 while idle and
        // records the start of a busy stretch; logPeriod runs when the stretch ends or when an
        // hour or more has passed since the stretch began or was last reported.
        boolean busy = server.getActiveCount() == server.getCorePoolSize();
        if (busy) {
            if (busySince > 0) {
                if (now - busySince < 3600000) {//every hour
                    return false;
                }
                logPeriod(now - busySince, busySince, server.getName());
                busySince = now;
            } else {
                busySince = now;
                return false;
            }

        } else if (busySince > 0) {
            logPeriod(now - busySince, busySince, server.getName());
            busySince = -1;
        }
        return false;
    }

    public final void logPeriod(long periodMillis, long startTime, String poolName) {
        long periodSec = periodMillis / 1000L;
        Calendar da = Calendar.getInstance();
        da.setTimeInMillis(startTime);
        da.get(Calendar.HOUR_OF_DAY);
    }
}
