/*
 * Clock whose time moves only when advance or tick is called, held in an AtomicLong so threads
 * that read and threads that advance see consistent values.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.atomic.AtomicLong;

public class AdvancingClock implements Clock {
    public final AtomicLong time;

    public AdvancingClock(long startTime) {
        this.time = new AtomicLong(startTime);
    }

    @Override
    public long getTime() {
        return time.get();
    }

    public void advance(long millis) {
        // Negative steps are rejected, so time never goes backwards.
        if (millis < 0) {
            throw new IllegalArgumentException("cannot advance time backwards.");
        }
        time.addAndGet(millis);
    }

    public void tick() {
        advance(1);
    }
}
