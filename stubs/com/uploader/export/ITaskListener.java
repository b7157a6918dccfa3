// Stand-in for the file upload SDK (outside code that no registry serves): ITaskListener, with only what the app calls.
package com.uploader.export;

public interface ITaskListener {
    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onStart(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);
}
