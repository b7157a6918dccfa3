/*
 * Uploads one local file through the uploader library and reports either the file URL or a failure
 * reason to a callback. Each call first sets the uploader's global context and installs a new
 * dependency built from the application context. It then starts an asynchronous task whose file
 * type comes from the file extension and whose meta info is an empty map.
 */
package com.alibaba.triver.embed.camera.detector;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uploader.UploadDependency;
import uploader.UploadEnvironment;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CameraPickUploader {
    public static void upload(File file, String bizType, uploadCallback uploadCallback) {
        // A null file returns without any callback, so the caller gets neither success nor
        // failure.
        if (file == null) {
            return;
        }
        final Map<String, String> metaInfo = new HashMap<>();
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // These global settings are replaced on every call, before the task starts.
        UploaderGlobal.setContext(context);

        UploadEnvironment environment = new UploadEnvironment(context);
        environment.setEnvironment(0);
        UploaderGlobal.putDependency(new UploadDependency(context, environment));

        final IUploaderManager manager = UploaderCreator.get();
        manager.uploadAsync(new IUploaderTask() {
            @NonNull
            @Override
            public String getBizType() {
                return bizType;
            }

            @NonNull
            @Override
            public String getFilePath() {
                return file.getAbsolutePath();
            }

            @NonNull
            @Override
            public String getFileType() {
                // The type is the text after the last dot: 123tmp.jpg gives jpg, and a name
                // without a dot gives an empty type.
                String[] t = file.getName().split("\\.");
                return t.length > 1 ? t[t.length - 1] : "";
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                return metaInfo;
            }
        }, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onProgress(IUploaderTask task, int percent) {
            }

            @Override
            public void onPause(IUploaderTask task) {
                // A paused task is cancelled rather than left waiting.
                manager.cancelAsync(task);
            }

            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onCancel(IUploaderTask task) {
                // A cancellation is reported as a failure with a fixed reason.
                if (uploadCallback != null) {
                    uploadCallback.uploadFail("task canceled");
                }
            }

            @Override
            public void onWait(IUploaderTask task) {
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                if (uploadCallback != null) {
                    uploadCallback.uploadSuccess(result.getFileUrl());
                }
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                // A missing error message becomes an empty string, so the callback never gets
                // null.
                String msg = error.info != null ? error.info : "";

                if (uploadCallback != null) {
                    uploadCallback.uploadFail(msg);
                }
            }
        }, null);

    }


    /**
     * uploadSuccess receives the file URL from the task result, and uploadFail receives a reason
     * text.
     */
    public interface uploadCallback {
        public void uploadSuccess(String url);

        public void uploadFail(String reason);
    }
}
