package com.zalnotra.android.videoenable.module.upload;

/**
 * Hears how one upload goes: start, progress in percent, the result, or the error.
 */
public interface TaskCallback {
    void onStart();

    void onProgress(int progress);

    void onSuccess(TaskResult taskResult);

    void onFailure(UploadTaskError error);
}
