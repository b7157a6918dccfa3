/*
 * Critical section that captures the uploader, the backend's response, the events involved, the
 * k_2 value and the attempt number. Executing it passes all five unchanged to
 * BackendUploader.persistResponse and returns that call's result. create builds one, typed as the
 * CriticalSection interface.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.k_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class PersistResponseSection implements SynchronizationGuard.CriticalSection {
    public final BackendUploader uploader;
    public final BackendResponse response;
    /**
     * A raw Iterable, so its element type is not checked here; the events are forwarded exactly as
     * given.
     */
    public final Iterable events;
    public final k_2 context;
    public final int attemptNumber;

    public PersistResponseSection(BackendUploader uploader, BackendResponse response, Iterable events, k_2 context, int attemptNumber) {
        this.uploader = uploader;
        this.response = response;
        this.events = events;
        this.context = context;
        this.attemptNumber = attemptNumber;
    }

    public static SynchronizationGuard.CriticalSection create(BackendUploader uploader, BackendResponse response, Iterable events, k_2 context, int attemptNumber) {
        return new PersistResponseSection(uploader, response, events, context, attemptNumber);
    }

    @Override
    public Object execute() {
        return BackendUploader.persistResponse(uploader, response, events, context, attemptNumber);
    }
}
