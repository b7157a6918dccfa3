/*
 * Uploads a cover image and a video as two upload tasks and waits for both through Observable.zip.
 * It then builds a save request from the cover URL and the video's media cloud file id and posts
 * it to a remote API that returns the final video id. ProgressCalculator merges progress from both
 * uploads and the API step into one 0-100 value for UploadCallback. The chain runs on the io
 * scheduler, retries once, and reports success and failure on the Android main thread. The timing
 * fields are static, so all calls share one set of timestamps used for monitoring.
 */
package com.zalnotra.android.videoproduction.features.upload;

import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponse;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponseModel;
import com.zalnotra.android.videoenable.module.upload.Task;
import com.zalnotra.android.videoenable.module.upload.TaskCallback;
import com.zalnotra.android.videoenable.module.upload.TaskResult;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.android.videoenable.network.Request;
import com.zalnotra.android.videoenable.network.SimpleRemoteListener;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videosdk.monitor.VideoAppMonitorUtils;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class UploadHelper {

    /**
     * Passed to retry, which resubscribes the chain once after its first error.
     */
    private final static int RETRY_TIMES = 1;
    /**
     * Static timestamps in milliseconds, shared by all calls, used to time the cover, video and
     * submit steps.
     */
    private static long uploadCoverStartTime;
    private static long uploadCoverEndTime;
    private static long uploadVideoStartTime;
    private static long uploadVideoEndTime;
    private static long submitVideoStartTime;
    private static long submitVideoEndTime;

    /**
     * Formats the default title. Its use is wrapped in synchronized because SimpleDateFormat is
     * not thread-safe.
     */
    private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static final String TAG = "UploadHelper";

    /**
     * The callback may be null; every use of it is checked.
     */
    public static void uploadCoverAndVideo(VideoInfo videoInfo, String coverPath, String videoPath, VideoParams uploadPolicyModel, UploadCallback callback) {
        // Falls back to BUYER, and to other for the usage, when the policy is null or its field is
        // empty.
        String ownerType = "BUYER";
        if (uploadPolicyModel != null) {
            ownerType = TextUtils.isEmpty(uploadPolicyModel.ownerType) ? "BUYER" : uploadPolicyModel.ownerType;
        }
        String videoUsage = "other";
        if (uploadPolicyModel != null) {
            videoUsage = TextUtils.isEmpty(uploadPolicyModel.videoUsage) ? "other" : uploadPolicyModel.videoUsage;
        }

        final String _ownerType = ownerType;
        final String _videoUsage = videoUsage;

        // Forwards each merged progress value to the callback.
        ProgressCalculator progressModel = new ProgressCalculator() {
            @Override
            public void onProgressChanged(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        };

        // zip pairs the first cover result with the first video result, so the save step starts
        // only after both uploads have emitted.
        Observable.zip(
            Task.newBuilder()
                .bizCode("lzd-social-img")
                .filePath(coverPath)
                .fileType("image")
                .callback(new DefaultCallback() {
                    @Override
                    public void onFailure(UploadTaskError error) {
                        super.onFailure(error);
                        // The error code is parsed as an integer. A non-numeric code throws, and
                        // the failure is then not recorded; a null error is reported as -1.
                        try {
                            VideoAppMonitorUtils.commitFail("UploadCover", error != null ? Integer.parseInt(error.code) : -1, error != null ? error.info : "", null);
                        } catch (Exception e) {
                            //ignore
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        Flow.startUploadThumbnail(coverPath);

                        uploadCoverStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Feeds the 10% cover share of the total.
                        progressModel.setCoverProgress(progress);
                    }

                    @Override
                    public void onSuccess(TaskResult result) {
                        super.onSuccess(result);

                        Flow.stopUploadThumbnail(result.getFileUrl());

                        uploadCoverEndTime = System.currentTimeMillis();
                        // Sizes are reported in kilobytes, so 2048 bytes gives 2.0.
                        File mediaFile = new File(coverPath);
                        // The duration runs from this task's onStart to its onSuccess.
                        VideoAppMonitorUtils.commit("UploadCover", videoInfo.getRatioType(), uploadCoverEndTime - uploadCoverStartTime,
                            videoInfo.getDuration(), mediaFile.length() / 1024f, mediaFile.length() / 1024f);
                        VideoAppMonitorUtils.commitSuccess("UploadCover", "cover file: " + mediaFile.length() / 1024f);

                    }
                }).build()
                .toObservable(),
            Task.newBuilder()
                .bizCode("lazada_video_upload")
                .filePath(videoPath)
                .fileType("video")
                .callback(new DefaultCallback() {
                    @Override
                    public void onFailure(UploadTaskError error) {
                        super.onFailure(error);
                        try {
                            VideoAppMonitorUtils.commitFail("UploadVideo", error != null ? Integer.parseInt(error.code) : -1, error != null ? error.info : "", null);
                        } catch (Exception e) {
                            //ignore
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressModel.setVideoProgress(progress);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        Flow.startUploadVideo();
                        uploadVideoStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(TaskResult result) {
                        super.onSuccess(result);

                        Flow.stopUploadVideo(result.getMediaCloudFileId());

                        uploadVideoEndTime = System.currentTimeMillis();
                        File mediaFile = new File(videoPath);
                        VideoAppMonitorUtils.commit("UploadVideo", videoInfo.getRatioType(), uploadVideoEndTime - uploadVideoStartTime,
                            videoInfo.getDuration(), mediaFile.length() / 1024f, mediaFile.length() / 1024f);
                        VideoAppMonitorUtils.commitSuccess("UploadVideo", "video file: " + mediaFile.length() / 1024f);
                    }
                })
                .build()
                .toObservable(),
            new BiFunction<TaskResult, TaskResult, SaveVideoModel>() {
                @Override
                public SaveVideoModel apply(TaskResult taskResult, TaskResult taskResult2) throws Exception {
                    // The cover is referenced by its URL, and the video by its media cloud file
                    // id.
                    String coverUrl = taskResult.getFileUrl();
                    String videoUrl = taskResult2.getMediaCloudFileId();
                    String title;
                    // Title is the local time of the save, formatted as
                    // year-month-day-hour-minute-second.
                    synchronized (sSimpleDateFormat) {
                        title = sSimpleDateFormat.format(new Date());
                    }
                    SaveVideoModel.Builder builder = new SaveVideoModel.Builder();
                    builder.coverUrl(coverUrl)
                        .videoFileId(videoUrl)
                        .ownerType(_ownerType)
                        .title(title)
                        .videoUsage(_videoUsage)
                        .userId(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getUserId())
                        .userName(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getUserName());
                    // In the seller context the request also carries a seller id, equal to the
                    // user id, and a shop id.
                    if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
                        builder.sellerId(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getUserId());
                        builder.shopId(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getShopId());
                    }
                    return builder.build();
                }
            })
            .flatMap(new Function<SaveVideoModel, Observable<SaveVideoModel>>() {
                @Override
                public Observable<SaveVideoModel> apply(final SaveVideoModel model) throws Exception {
                    // Reached only after both uploads have finished, so the API share jumps to 60.
                    // With both uploads at 100 the total becomes 10 + 85 + 3 = 98.
                    progressModel.setApiProgress(60);
                    // Wraps the callback-style request so its result becomes exactly one emission
                    // or one error.
                    return Observable.create(new ObservableOnSubscribe<SaveVideoModel>() {
                        @Override
                        public void subscribe(final ObservableEmitter<SaveVideoModel> emitter) throws Exception {
                            String apiName = "mtop.lazada.taemediacenter.video.add";
                            // The seller context posts to a separate API name; onError below
                            // repeats this choice for monitoring.
                            if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
                                apiName = "mtop.lazada.taemediacenter.video.addforseller";
                            }
                            Request.create(apiName).setResponseClass(SaveVideoResponse.class)
                                .setMethod(MethodEnum.POST)
                                .setRequestParams(model.toJSONObject())
                                .setListener(new SimpleRemoteListener() {
                                    @Override
                                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                                        // Any transport or server error fails the stream, which
                                        // triggers the single retry.
                                        emitter.onError(new RuntimeException(mtopResponse.toString()));
                                        Log.d(TAG, "save video info onError() called with: i = [" + i + "], mtopResponse = [" + mtopResponse + "], o = [" + o + "]");
                                    }

                                    @Override
                                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                        Log.d(TAG, "save video onSuccess: ");

                                        progressModel.setApiProgress(100);

                                        // Success needs a SaveVideoResponse whose data is not
                                        // marked as failure. In that case the model's videoFileId
                                        // is replaced by the returned video id before the model is
                                        // emitted.
                                        if (baseOutDo instanceof SaveVideoResponse) {
                                            SaveVideoResponseModel responseModel = ((SaveVideoResponse)baseOutDo).getData();
                                            if (!responseModel.failure) {
                                                model.videoFileId = responseModel.videoId;
                                                emitter.onNext(model);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onError(new RuntimeException(mtopResponse.getRetCode() + " " + mtopResponse.getRetMsg()));
                                            }
                                        } else {
                                            // A response of any other type fails with an exception
                                            // that has no message.
                                            emitter.onError(new RuntimeException());
                                        }
                                    }
                                })
                                .startRequest();
                        }
                    });
                }
            })
            .retry(RETRY_TIMES)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<SaveVideoModel>() {
                // The start time is taken at subscription, so the SubmitVideo duration covers both
                // uploads as well as the API call. The Disposable given to the callback can cancel
                // the whole chain.
                @Override
                public void onSubscribe(Disposable d) {
                    submitVideoStartTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onStart(d);
                    }
                }

                @Override
                public void onNext(SaveVideoModel value) {
                    if (callback != null) {
                        callback.onSuccess(value);
                    }

                    // Runs at most once, since the request emits one model and then completes.
                    submitVideoEndTime = System.currentTimeMillis();
                    VideoAppMonitorUtils.commit("SubmitVideo", videoInfo.getRatioType(), submitVideoEndTime - submitVideoStartTime,
                        videoInfo.getDuration(), 0.0, 0.0);
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }

                    // Recomputes the API name to tag the failure; errors from the uploads are
                    // tagged with this name too.
                    String apiName = "mtop.lazada.taemediacenter.video.add";
                    if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
                        apiName = "mtop.lazada.taemediacenter.video.addforseller";
                    }

                    VideoAppMonitorUtils.commitFail("SubmitVideo", -1, e != null ? e.getMessage() : "", apiName);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * The private constructor limits subclasses to this class. Total = 10% cover + 85% video + 5%
     * API, rounded. For example, cover 100, video 50 and API 0 gives 10 + 42.5 = 52.5, reported as
     * 53.
     */
    public static abstract class ProgressCalculator {
        private int coverProgress;
        private int videoProgress;
        private int apiProgress;

        private ProgressCalculator() {
        }

        /**
         * Synchronized, so two totals are never computed and reported at the same time.
         */
        private synchronized void calculateTotalProgress() {
            final float coverWeight = 0.10f;
            final float videoWeight = 0.85f;
            final float apiWeight = 0.05f;
            float result = coverProgress * coverWeight + videoProgress * videoWeight + apiProgress * apiWeight;
            result = Math.round(result);

            onProgressChanged((int)result);
        }

        /**
         * Each setter stores its share and reports a new total at once, even when the value has
         * not changed.
         */
        public void setApiProgress(int apiProgress) {
            this.apiProgress = apiProgress;
            calculateTotalProgress();
        }

        public void setCoverProgress(int coverProgress) {
            this.coverProgress = coverProgress;
            calculateTotalProgress();
        }

        public void setVideoProgress(int videoProgress) {
            this.videoProgress = videoProgress;
            calculateTotalProgress();
        }

        public abstract void onProgressChanged(int progress);
    }

    /**
     * No-op callback, so each task overrides only the events it needs; the private constructor
     * allows subclasses only inside UploadHelper.
     */
    public static class DefaultCallback implements TaskCallback {
        private DefaultCallback() {
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSuccess(TaskResult result) {

        }

        @Override
        public void onFailure(UploadTaskError error) {

        }
    }

    /**
     * onSuccess and onFailure arrive on the Android main thread. onProgress is called directly
     * from the upload task and request listeners.
     */
    public interface UploadCallback {
        void onStart(Disposable d);

        void onProgress(int progress);

        void onSuccess(SaveVideoModel model);

        void onFailure(Throwable error);
    }
}
