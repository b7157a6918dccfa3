/*
 * Hides the upload SDK behind the simpler ILazAusListener. uploadFile initializes the SDK if
 * needed, wraps the path, file type and business type in a FileUploadTask, and starts an
 * asynchronous upload. Each SDK callback is translated into the matching listener call. The
 * three-argument overload uses image as the default file type.
 */
package com.zalnotra.android.provider.uploader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.Map;

public class LazAusManager {


    public static void uploadFile(@NonNull String bizType, @NonNull String filePath,
                                  @NonNull ILazAusListener listener) {
        uploadFile(bizType, filePath, "image", listener);
    }

    public static void uploadFile(@NonNull String bizType, @NonNull String filePath, @NonNull String fileType,
                                  @NonNull final ILazAusListener listener) {
        // first init ALI UPLOAD SDK
        LazAusInitializer.initSDK(LazGlobal.sApplication);
        // initSDK returns immediately after it has once succeeded, so calling it on every upload
        // adds little work.
        final IUploaderManager uploaderManager = UploaderCreator.get();
        FileUploadTask fileUploadTask = new FileUploadTask(filePath, fileType, bizType);
        uploaderManager.uploadAsync(fileUploadTask, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask task) {
                listener.onStart();
            }

            @Override
            public void onCancel(IUploaderTask task) {
                listener.onCancel();
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError taskError) {
                listener.onFailure(taskError.code, taskError.info);
            }


            @Override
            public void onProgress(IUploaderTask task, int percentage) {
                listener.onProgress(percentage);
            }

            // A pause is turned into cancelling the task, and the listener gets no pause notice of
            // its own.
            @Override
            public void onPause(IUploaderTask task) {
                uploaderManager.cancelAsync(task);
            }

            // Resume and wait events are not passed on to the listener.
            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                // Only the uploaded file's URL reaches the listener; the rest of the result is
                // dropped.
                listener.onSuccess(result.getFileUrl());
            }

            @Override
            public void onWait(IUploaderTask task) {
            }
        }, null);
    }


    /**
     * Holds the values given to uploadFile and hands them to the SDK unchanged; it supplies no
     * metadata.
     */
    public static class FileUploadTask implements IUploaderTask {

        private String filePath;
        private String fileType;
        private String bizType;

        public FileUploadTask(@NonNull String filePath, @NonNull String fileType, @NonNull String bizType) {
            this.filePath = filePath;
            this.fileType = fileType;
            this.bizType = bizType;
        }

        @Override
        public @NonNull
        String getBizType() {
            return bizType;
        }

        @Override
        public @NonNull
        String getFilePath() {
            return filePath;
        }

        @Override
        public @NonNull
        String getFileType() {
            return fileType;
        }

        @Override
        public @Nullable
        Map<String, String> getMetaInfo() {
            return null;
        }
    }


}
