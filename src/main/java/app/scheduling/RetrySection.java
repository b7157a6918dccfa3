/*
 * Critical section holding an uploader, a k_2 value and an attempt number; executing it forwards
 * all three to BackendUploader.scheduleRetry and returns that call's result.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.k_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RetrySection implements SynchronizationGuard.CriticalSection {
    public final BackendUploader uploader;
    public final k_2 context;
    /**
     * Never changed here: execute passes on the value that was given at construction.
     */
    public final int attemptNumber;

    public RetrySection(BackendUploader uploader, k_2 context, int attemptNumber) {
        this.uploader = uploader;
        this.context = context;
        this.attemptNumber = attemptNumber;
    }

    public static SynchronizationGuard.CriticalSection create(BackendUploader uploader, k_2 context, int attemptNumber) {
        return new RetrySection(uploader, context, attemptNumber);
    }

    @Override
    public Object execute() {
        return BackendUploader.scheduleRetry(uploader, context, attemptNumber);
    }
}
