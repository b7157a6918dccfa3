/*
 * Dagger module providing two Clock bindings, told apart by qualifier: wall time from system
 * milliseconds and a monotonic clock from elapsed realtime.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.Monotonic;
import com.google.android.datatransport.runtime.time.WallTime;

import dagger.Module;
import dagger.Provides;

@Module
public abstract class ClockModule {

    @Provides
    @WallTime
    public static Clock wallTimeClock() {
        return new WallClock();
    }

    @Provides
    @Monotonic
    public static Clock monotonicClock() {
        return new MonotonicClock();
    }
}
