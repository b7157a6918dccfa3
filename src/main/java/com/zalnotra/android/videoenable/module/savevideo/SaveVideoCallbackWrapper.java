/*
 * Combines the separate video and cover upload progress into one weighted figure for the real
 * callback, and passes success and failure straight through. Each TaskCallback field stores its
 * latest progress and recomputes the total. Start, success and failure events from those callbacks
 * are ignored, so outcomes must come through this class's own onSuccess and onFailure.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import com.zalnotra.android.videoenable.module.upload.TaskCallback;
import com.zalnotra.android.videoenable.module.upload.TaskResult;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.android.videoenable.utils.Predictions;

public class SaveVideoCallbackWrapper implements SaveVideoCallback {

    private final SaveVideoCallback realCallback;

    private int videoProgress;
    private int coverProgress;

    /**
     * Only progress matters here. The other events are ignored because SaveVideoApi reports the
     * outcome through the wrapper itself.
     */
    private final TaskCallback videoCallback = new TaskCallback() {
        @Override
        public void onStart() { }

        @Override
        public void onProgress(int progress) {
            videoProgress = progress;
            calProgress();
        }

        @Override
        public void onSuccess(TaskResult taskResult) { }

        @Override
        public void onFailure(UploadTaskError error) { }
    };

    private final TaskCallback coverCallback = new TaskCallback() {
        @Override
        public void onStart() { }

        @Override
        public void onProgress(int progress) {
            coverProgress = progress;
            calProgress();
        }

        @Override
        public void onSuccess(TaskResult taskResult) { }

        @Override
        public void onFailure(UploadTaskError error) { }
    };

    /**
     * Video counts about 0.9 and cover about 0.1, and each term is truncated to an int. Video 40
     * with cover 100 gives about 36 + 10 = 46. Synchronized so that progress from different
     * threads is combined and forwarded one at a time.
     */
    private synchronized void calProgress() {
        onProgress((int)(videoProgress * 100 * 0.009) + (int)(coverProgress * 100 * 0.001));
    }

    public SaveVideoCallbackWrapper(SaveVideoCallback realCallback) {
        // realCallback is passed to Predictions.notNull before it is stored.
        Predictions.notNull(realCallback);

        this.realCallback = realCallback;
    }

    public TaskCallback getCoverCallback() {
        return coverCallback;
    }

    public TaskCallback getVideoCallback() {
        return videoCallback;
    }

    @Override
    public void onProgress(int progress) {
        realCallback.onProgress(progress);
    }

    @Override
    public void onSuccess(SaveVideoResponseModel model) {
        realCallback.onSuccess(model);
    }

    @Override
    public void onFailure(Throwable throwable) {
        realCallback.onFailure(throwable);
    }
}
