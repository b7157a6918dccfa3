/*
 * Saves a video in two stages. First the local video file is uploaded as an upload Task. Then the
 * returned file id is sent, together with the model's metadata, in an mtop POST request. RxJava
 * links the stages: the upload observable emits one TaskResult, and flatMap turns it into the
 * request observable. The whole chain is subscribed on a background scheduler and observed on the
 * main thread. Upload progress reaches the SaveVideoCallbackWrapper directly from the upload
 * task's callbacks. The final success or failure arrives on the main thread.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import com.zalnotra.android.videoenable.module.upload.Task;
import com.zalnotra.android.videoenable.module.upload.TaskCallback;
import com.zalnotra.android.videoenable.module.upload.TaskResult;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.android.videoenable.network.Request;
import com.zalnotra.android.videoenable.network.SimpleRemoteListener;

import app.threading.SchedulerProvider;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import rxapi.ApiObservable;

import app.scheduler.UiSchedulers;

final public class SaveVideoApi {

    public static void saveVideo(final SaveVideoModel model, SaveVideoCallback callback) {

        final SaveVideoCallbackWrapper callbackWrapper = new SaveVideoCallbackWrapper(callback);
        // Only the video is uploaded here, so cover progress is set to full at once. Through the
        // wrapper's weighting this already reports about 10 before the upload starts.
        callbackWrapper.getCoverCallback().onProgress(100);

        // first upload video file
        final ObservableOnSubscribe<TaskResult> onSubscribe = new ObservableOnSubscribe<TaskResult>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskResult> emitter) {

                Task.newBuilder()
                        .fileType("video")
                        .filePath(model.videoLocalPath)
                        .bizCode("lazada_video_upload")
                        .callback(new TaskCallback() {       // upload files task callback
                            @Override
                            public void onStart() {
                                callbackWrapper.getVideoCallback().onStart();
                            }

                            @Override
                            public void onProgress(int progress) {
                                new StringBuilder().append("video onProgress() called with: progress = [")
                                        .append(progress).append("]");
                                // The wrapper weights this value at 0.9 and adds the fixed cover
                                // share, so a video at 50 reports about 55 in total.
                                callbackWrapper.getVideoCallback().onProgress(progress);
                            }

                            @Override
                            public void onSuccess(TaskResult taskResult) {       // obtains FileId
                                new StringBuilder().append("video onSuccess() called with: taskResult = [")
                                        .append(taskResult).append("]");
                                callbackWrapper.getVideoCallback().onSuccess(taskResult);
                                // A single onNext followed by onComplete gives flatMap exactly one
                                // TaskResult to turn into the save request.
                                emitter.onNext(taskResult);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(UploadTaskError uploadTaskError) {
                                callbackWrapper.getVideoCallback().onFailure(uploadTaskError);
                                // An upload error skips the save request entirely and reaches the
                                // final observer's onError, and through it the caller's onFailure.
                                emitter.onError(new RuntimeException(uploadTaskError.toString()));
                            }
                        })
                        .build()
                        .startAsync();
            }
        };

        // subscribeOn puts the upload start on the background scheduler, and observeOn moves the
        // final onNext and onError to the main thread.
        ApiObservable.from(onSubscribe)
                .flatMap(new Function<TaskResult, ObservableSource<SaveVideoResponseModel>>() {
                    @Override
                    public ObservableSource<SaveVideoResponseModel> apply(final TaskResult taskResult) {

                        return ApiObservable.from(new ObservableOnSubscribe<SaveVideoResponseModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<SaveVideoResponseModel> emitter) {

                                // Changes the caller's model so that toJSONObject sends the
                                // uploaded id as "fileId".
                                model.videoFileId = taskResult.getMediaCloudFileId();   // set file id

                                // mtop requests upload video info
                                Request.create("mtop.lazada.taemediacenter.video.add")
                                        .setResponseClass(SaveVideoResponse.class)
                                        .setRequestParams(model.toJSONObject())
                                        .setMethod(MethodEnum.POST)
                                        .setListener(new SimpleRemoteListener() {
                                            // super.onError runs first, then the chain fails with
                                            // the response's text.
                                            @Override
                                            public void onError(int itfType, MtopResponse mtopResponse, Object extraInfo) {
                                                super.onError(itfType, mtopResponse, extraInfo);
                                                emitter.onError(new RuntimeException(mtopResponse.toString()));
                                                new StringBuilder().append("save video info onError() called with: i = [")
                                                        .append(itfType).append("], mtopResponse = [").append(mtopResponse)
                                                        .append("], o = [").append(extraInfo).append("]");
                                            }

                                            @Override
                                            public void onSuccess(int itfType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object extraInfo) {
                                                // A success is reported only when the body is a
                                                // SaveVideoResponse whose data has failure set to
                                                // false. A set failure flag yields an error built
                                                // from the return code and message, and any other
                                                // body type yields an error with no message.
                                                if (baseOutDo instanceof SaveVideoResponse) {
                                                    final SaveVideoResponseModel result = ((SaveVideoResponse)baseOutDo).getData();
                                                    if (!result.failure) {
                                                        emitter.onNext(result);
                                                        emitter.onComplete();
                                                    } else {
                                                        emitter.onError(new RuntimeException(mtopResponse.getRetCode() + " " + mtopResponse.getRetMsg()));
                                                    }
                                                } else {
                                                    emitter.onError(new RuntimeException());
                                                }
                                            }
                                        })
                                        .startRequest();
                            }
                        });
                    }
                })
                .subscribeOn(SchedulerProvider.background())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Observer<SaveVideoResponseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(SaveVideoResponseModel saveVideoResponse) {
                        new StringBuilder().append("onNext() called with: saveVideoResponse = [")
                                .append(saveVideoResponse).append("]");
                        final String videoId = saveVideoResponse.videoId;
                        new StringBuilder().append("onNext: ").append(videoId);
                        // Forces a final 100 before success, because the truncated weighted
                        // progress can stop just short of it.
                        callbackWrapper.onProgress(100);
                        callbackWrapper.onSuccess(saveVideoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        new StringBuilder().append("onError() called with: e = [").append(e).append("]");
                        callbackWrapper.onFailure(e);
                    }

                    @Override
                    public void onComplete() { }
                });

    }
}
