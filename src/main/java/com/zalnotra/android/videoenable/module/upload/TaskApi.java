/*
 * Uploads a batch of files concurrently. Each TaskModel of a MultiTaskModel becomes a Task
 * observable, and all of them are merged into one stream. File URLs are collected as results
 * arrive. The MultiTaskCallback gets onStart at subscription, then onSuccess with the collected
 * list once every upload completes, or onFailure on the first error.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.zalnotra.android.videoenable.utils.Predictions;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TaskApi {

    public static void uploadPictures(@NonNull MultiTaskModel multiTaskModel,
                                      @NonNull MultiTaskCallback multiTaskCallback) {
        Predictions.notNull(multiTaskModel);
        Predictions.notNull(multiTaskCallback);

        final MultiTaskCallback callback = multiTaskCallback;
        final List<TaskModel> tasks = multiTaskModel.getTaskModels();

        // No per-task callback is set, so each task reports only through its observable.
        final List<Observable<TaskResult>> requests = new ArrayList<>();

        for(TaskModel task : tasks){
            Observable<TaskResult> req = Task.newBuilder()
                    .bizCode(task.getBizType())
                    .filePath(task.getFilePath())
                    .extra(task.getMetaInfo())
                    .fileType(task.getFileType())
                    .build()
                    .toObservable();
            requests.add(req);
        }

        // Filled only from onNext, which observeOn delivers on the main thread.
        final List<String> resultUris = new ArrayList<>();

        // mergeArray subscribes to every request at once, so uploads run in parallel and URLs land
        // in completion order, not input order. For example, with files A and B where B finishes
        // first, the list is [B-url, A-url]. The first error ends the merged stream.
        Observable.mergeArray(requests.toArray(new Observable[requests.size()]))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TaskResult>() {
                    @Override
                    public void onComplete() {
                        // With an empty model, the merge of no sources completes at once and
                        // onSuccess receives an empty list.
                        callback.onSuccess(resultUris);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(TaskResult taskResult) {
                        resultUris.add(taskResult.getFileUrl());
                    }
                });
    }
}
