/*
 * Clock reading the current wall time in milliseconds.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.Clock;

public class WallClock implements Clock {

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
