/*
 * Critical section that carries a BackendUploader and a k_2 value, and when executed returns what
 * BackendUploader.loadEvents gives for them. create builds one, typed as the CriticalSection
 * interface.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.k_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class LoadSection implements SynchronizationGuard.CriticalSection {
    public final BackendUploader uploader;
    public final k_2 context;

    public LoadSection(BackendUploader uploader, k_2 context) {
        this.uploader = uploader;
        this.context = context;
    }

    public static SynchronizationGuard.CriticalSection create(BackendUploader uploader, k_2 context) {
        return new LoadSection(uploader, context);
    }

    @Override
    public Object execute() {
        return BackendUploader.loadEvents(uploader, context);
    }
}
