/*
 * Adapts the uploader's task events to a TaskCallback. Start, failure and success are forwarded on
 * whatever thread the uploader calls them, with the error wrapped in UploadTaskError and the
 * result in TaskResult. Progress is reposted to the main thread through MainThread. Cancel, pause,
 * resume and wait events are ignored, so a callback hears nothing when an upload is cancelled.
 */
package com.zalnotra.android.videoenable.module.upload;

import androidx.annotation.NonNull;

import com.zalnotra.android.videoenable.utils.MainThread;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

public class DefaultTaskListener implements ITaskListener {

    @NonNull
    private final TaskCallback callback;

    public DefaultTaskListener(@NonNull TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onFailure(IUploaderTask iUploaderTask, TaskError errorCode) {
        new StringBuilder().append("onFailure() called with: task = [").append(iUploaderTask).append("], code = [").append(errorCode).append("]");

        // Failure is forwarded directly, not reposted, so the callback runs on the thread that
        // delivered it.
        callback.onFailure(new UploadTaskError(errorCode));
    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onProgress(IUploaderTask iUploaderTask, final int progress) {
        new StringBuilder().append("onProgress() called with: progress = [").append(progress).append("]");

        // Only progress hops to the main thread; progress is final so the Runnable can capture it.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });

    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {
    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {
        callback.onStart();
    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        new StringBuilder().append("onSuccess() called with: task = [").append(iUploaderTask).append("], result = [")
                .append(iTaskResult).append("]");

        callback.onSuccess(TaskResult.create(iTaskResult));
    }

    @Override
    public void onWait(IUploaderTask iUploaderTask) {
    }
}
