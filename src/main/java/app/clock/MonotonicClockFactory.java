/*
 * Dagger factory for the monotonic Clock binding. One shared instance serves every caller, and
 * each get builds a new clock through ClockModule, failing if the module returns null.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonotonicClockFactory implements Factory<Clock> {
    public static final MonotonicClockFactory INSTANCE = new MonotonicClockFactory();

    public static MonotonicClockFactory getInstance() {
        return INSTANCE;
    }

    public static Clock provideMonotonicClock() {
        return Preconditions.checkNotNull(ClockModule.monotonicClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideMonotonicClock();
    }
}
