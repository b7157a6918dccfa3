/*
 * Dagger factory for the wall-time Clock binding. One shared instance serves every caller, and
 * each get builds a new clock through ClockModule, failing if the module returns null.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallTimeClockFactory implements Factory<Clock> {
    public static final WallTimeClockFactory INSTANCE = new WallTimeClockFactory();

    public static WallTimeClockFactory getInstance() {
        return INSTANCE;
    }

    public static Clock provideWallTimeClock() {
        return Preconditions.checkNotNull(ClockModule.wallTimeClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideWallTimeClock();
    }
}
