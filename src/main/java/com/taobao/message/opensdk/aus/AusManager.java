/*
 * Creates image bind builders and uploads files through the uploader library. uploadFile wraps the
 * path and type in a FileUploadTask, taking the business type from the environment params
 * provider, and starts it asynchronously. The uploader's cancel, failure and success callbacks
 * become error or success calls on the GetResultListener, and a pause cancels the task. Progress,
 * start, wait and resume events are ignored.
 */
package com.taobao.message.opensdk.aus;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.Map;

public final class AusManager {

    /**
     * Create a ImageView Bind Builder
     *
     * @return {@link AusBindImageViewBuilder}
     */
    public static AusBindImageViewBuilder createImageBindBuilder() {
        return new AusBindImageViewBuilder();
    }

    /**
     * Upload a file; on success the listener receives the last path segment of the file url
     *
     * @param filePath local file path
     * @param fileType file type
     * @param listener result listener
     */
    public static void uploadFile(@NonNull String filePath, @NonNull String fileType, @NonNull final GetResultListener<String, Object> listener) {
        final IUploaderManager uploaderManager = UploaderCreator.get();
        // The business type is read each time an upload starts, so a change in the provider
        // applies to later uploads.
        final FileUploadTask task = new FileUploadTask(
                filePath,
                fileType,
                ConfigManager.getInstance().getEnvParamsProvider().getAusBizType());
        uploaderManager.uploadAsync(task, new ITaskListener() {
            @Override
            public void onCancel(IUploaderTask task) {
                // A cancellation reaches the listener as an error whose code and message are both
                // onCancel.
                listener.onError("onCancel", "onCancel", null);
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError taskError) {
                // The uploader's error code and info are passed through unchanged as the
                // listener's code and message.
                listener.onError(taskError.code, taskError.info, null);
            }

            @Override
            public void onPause(IUploaderTask task) {
                // A paused upload is cancelled instead of being left waiting to resume.
                uploaderManager.cancelAsync(task);
            }

            @Override
            public void onProgress(IUploaderTask task, int progress) {
            }

            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                try {
                    // Only the last path segment of the returned file url is passed on; for
                    // example, a url ending in /img/abc.png yields abc.png. A parse or read
                    // failure is logged and reported with the exception text as both code and
                    // message.
                    Uri uri = Uri.parse(result.getFileUrl());
                    String ossKey = uri.getLastPathSegment();
                    listener.onSuccess(ossKey, null);
                } catch (Exception e) {
                    MessageLog.e("AusManager", e);
                    listener.onError(e.toString(), e.toString(), null);
                }
            }

            @Override
            public void onWait(IUploaderTask task) {
            }
        }, null);
    }

    /**
     * Describes one upload by returning the constructor values unchanged.
     */
    public static class FileUploadTask implements IUploaderTask {

        private String bizType;

        private String filePath;

        private String fileType;
        public FileUploadTask(@NonNull String filePath, @NonNull String fileType, @NonNull String bizType) {
            this.filePath = filePath;
            this.fileType = fileType;
            this.bizType = bizType;
        }
        @Override
        @NonNull
        public String getBizType() {
            return bizType;
        }
        @Override
        @NonNull
        public String getFilePath() {
            return filePath;
        }
        @Override
        @NonNull
        public String getFileType() {
            return fileType;
        }
        @Override
        @Nullable
        public Map<String, String> getMetaInfo() {
            // No metadata is supplied for the task.
            return null;
        }
    }
}
