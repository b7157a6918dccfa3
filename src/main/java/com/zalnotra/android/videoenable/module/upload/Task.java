/*
 * Runs one file upload through the uploader. Builder gathers biz code, path, file type, extra map
 * and an optional callback into a TaskModel. startAsync fires the upload and reports through a
 * listener; toObservable instead wraps it in an RxJava stream that emits one TaskResult. Both
 * paths first run the adapter's init if the uploader reports it is not initialised. cancelAsync
 * cancels by the same TaskModel, so it must be called on the Task that started the upload.
 */
package com.zalnotra.android.videoenable.module.upload;

import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.videoenable.adapter.AdapterManager;
import com.uploader.export.UploaderCreator;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class Task {

    private final TaskModel taskModel;
    private final TaskCallback callback;

    private Task(TaskModel taskModel, TaskCallback callback){
        this.taskModel = taskModel;
        this.callback = callback;
    }

    /**
     * Runs before each upload; onInit is called only while the uploader reports that it is not
     * initialised.
     */
    private void initAusIfNeed() {
        //检测ASU初始化
        if (!UploaderCreator.get().isInitialized()) {
            AdapterManager.getInstance()
                    .getAusAdapter()
                    .onInit();//初始化一次
        }
    }

    public static class Builder {

        /**
         * Biz code and file type keep these defaults unless their setters are called; the path has
         * no default and stays null.
         */
        private String bizCode  = "lazada_video_upload";
        private String filePath;
        private Map<String, String> args;
        private String fileType = "video";
        private TaskCallback callback;

        public Builder bizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            this.args = extra;
            return this;
        }

        public Builder fileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder callback(TaskCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build does no validation, so a missing path or callback only shows up when the upload
         * runs.
         */
        public Task build() {
            TaskModel taskModel = TaskModel.create(bizCode, filePath, fileType, args);
            return new Task(taskModel, callback);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 异步上传
     */
    public Task startAsync() {
        //检测ASU初始化
        initAusIfNeed();

        // A no-op callback stands in when none was set, so DefaultTaskListener can always call it
        // without null checks.
        TaskCallback taskCallback = callback != null ? callback : new TaskCallback() {
            @Override
            public void onSuccess(TaskResult result) {
            }

            @Override
            public void onFailure(UploadTaskError err) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStart() {
            }
        };

        // Events reach the callback through DefaultTaskListener; the handler is bound to the main
        // looper.
        UploaderCreator.get().uploadAsync(taskModel, new DefaultTaskListener(taskCallback), new Handler(Looper.getMainLooper()));

        return this;
    }

    /**
     * 取消上传
     */
    public void cancelAsync() {
        // Cancels by the TaskModel instance this Task holds.
        UploaderCreator.get().cancelAsync(taskModel);
    }


    public Observable<TaskResult> toObservable() {
        // Nothing uploads until subscription, and each new subscription calls uploadAsync again,
        // starting a separate upload.
        return Observable.create(new ObservableOnSubscribe<TaskResult>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskResult> emitter) {
                //检测ASU初始化
                initAusIfNeed();

                UploaderCreator.get().uploadAsync(taskModel, new DefaultTaskListener(new TaskCallback() {
                    @Override
                    public void onSuccess(TaskResult result) {
                        // The order is onNext, then the optional callback, then onComplete, so the
                        // stream emits exactly one result before completing.
                        emitter.onNext(result);

                        if(callback != null){
                            callback.onSuccess(result);
                        }

                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(UploadTaskError err) {
                        if(callback != null){
                            callback.onFailure(err);
                        }

                        // The error reaches subscribers only as the message text of a
                        // RuntimeException; err itself is not attached as the cause.
                        emitter.onError(new RuntimeException("Task failure:" + err));
                    }

                    @Override
                    public void onProgress(int progress) {
                        if(callback != null){
                            callback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onStart() {
                        if(callback != null){
                            callback.onStart();
                        }
                    }
                }), new Handler(Looper.getMainLooper()));

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
