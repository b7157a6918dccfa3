/*
 * Runnable that captures an uploader, a k_2 value, an attempt number and a callback, and on run
 * hands all four to BackendUploader.runUpload. This lets an upload attempt be passed wherever a
 * plain Runnable is expected.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.k_2;

public final class UploadRunnable implements Runnable {
    public final BackendUploader uploader;
    public final k_2 context;
    public final int attemptNumber;
    /**
     * Forwarded to runUpload as it is; this class never invokes the callback itself.
     */
    public final Runnable callback;

    public UploadRunnable(BackendUploader uploader, k_2 context, int attemptNumber, Runnable callback) {
        this.uploader = uploader;
        this.context = context;
        this.attemptNumber = attemptNumber;
        this.callback = callback;
    }

    public static Runnable create(BackendUploader uploader, k_2 context, int attemptNumber, Runnable callback) {
        return new UploadRunnable(uploader, context, attemptNumber, callback);
    }

    @Override
    public void run() {
        BackendUploader.runUpload(uploader, context, attemptNumber, callback);
    }
}
