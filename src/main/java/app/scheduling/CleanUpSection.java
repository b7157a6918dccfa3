/*
 * Wraps an EventStore as a SynchronizationGuard critical section: executing it calls cleanUp on
 * that store and returns the result as the section's value. The create factory only builds a new
 * instance.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class CleanUpSection implements SynchronizationGuard.CriticalSection {
    public final EventStore store;

    public CleanUpSection(EventStore store) {
        this.store = store;
    }

    public static SynchronizationGuard.CriticalSection create(EventStore store) {
        return new CleanUpSection(store);
    }

    @Override
    public Object execute() {
        return store.cleanUp();
    }
}
