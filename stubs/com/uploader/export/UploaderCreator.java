// Stand-in for the file upload SDK (outside code that no registry serves): UploaderCreator, with only what the app calls.
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

public class UploaderCreator {

    private static final IUploaderManager MANAGER = new IUploaderManager() {
        @Override
        public boolean isInitialized() {
            return true;
        }

        /** There is no upload server here: every task fails with the SDK's no-network error. */
        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(task);
                    listener.onFailure(task, new TaskError("100", "network", "no network connection"));
                }
            });
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            return task != null;
        }
    };

    public static IUploaderManager get() {
        return MANAGER;
    }
}
