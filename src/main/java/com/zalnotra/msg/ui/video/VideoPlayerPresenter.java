/*
 * Coordinates the player screen: picks the URL to play, optionally routes HTTP URLs through a
 * process-wide local caching proxy, and carries out save-to-gallery and share for the view.
 * start() plays the given url directly or, when it is empty, asks the repository for video info by
 * videoId and plays the last resource URL; a playback error triggers one refetch. Saving an HTTP
 * video that isn't cached yet waits for onCacheAvailable to report 100%, then copies the cached or
 * local file on a background task. Results reach the view through a shared main-thread handler,
 * posted with this presenter as token so stop() can cancel them.
 */
package com.zalnotra.msg.ui.video;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.mediacenter.IMediaCenterRepository;
import com.zalnotra.msg.ui.mediacenter.bean.VideoInfo;
import com.zalnotra.msg.ui.mediacenter.bean.VideoListResult;
import com.zalnotra.msg.ui.mediacenter.bean.VideoResources;
import com.zalnotra.msg.ui.util.MediaSaver;
import com.zalnotra.msg.ui.video.cache.CacheListener;
import com.zalnotra.msg.ui.video.cache.HttpProxyCacheServer;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.permission.PermissionUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.media.video.VideoInfoRepository;
import util.FileUtil;

/**
 * Video Player Presenter
 */
public class VideoPlayerPresenter implements IVideoPlayerContract.IPresenter, CacheListener {
    @NonNull
    public final IVideoPlayerContract.IView view;
    /**
     * One repository instance is shared by every presenter.
     */
    @NonNull
    public static final IMediaCenterRepository repository = new VideoInfoRepository();
    @Nullable
    public final String videoId;
    @Nullable
    public final String url;
    /**
     * When false, HTTP URLs are played directly and loadVideo never registers with the cache
     * proxy.
     */
    public final boolean cacheEnabled;

    /**
     * Final cache file learned from the first onCacheAvailable callback; once set it is never
     * replaced.
     */
    @Nullable
    public File cachedFile;
    /**
     * Set only by a successful repository fetch; once set, shareVideo uses it without another
     * request.
     */
    @Nullable
    public String resolvedUrl;
    /**
     * Created lazily by getCacheServer and then reused by all presenters in the process.
     */
    public static HttpProxyCacheServer cacheServer;
    /**
     * Static and shared by all presenters; each presenter posts with itself as token, so stop
     * clears only its own posts.
     */
    @NonNull
    public final static android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * True while a save waits for the cache to complete; cleared by cancelSaveVideo or by the 100%
     * callback before it retries the save.
     */
    public boolean savingState = false;
    /**
     * Last URL passed to loadVideo, before proxy rewriting; saveVideo decides between HTTP and
     * local file from it.
     */
    @Nullable
    public String playUrl;
    /**
     * Set on the first fetch and never reset, so fetchUrlAndPlay asks the repository at most once
     * per presenter; later calls show the play error instead.
     */
    public boolean fetchingUrl = false;

    public VideoPlayerPresenter(@NonNull IVideoPlayerContract.IView view,
                                @Nullable String videoId,
                                @Nullable String url) {
        // Caching is on unless the four-argument constructor turns it off.
        this(view, videoId, url, true);
    }

    public VideoPlayerPresenter(@NonNull IVideoPlayerContract.IView view,
                                @Nullable String videoId,
                                @Nullable String url,
                                boolean cacheEnabled) {
        this.view = view;
        this.videoId = videoId;
        this.url = url;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void start() {
        // The spinner is hidden later by the view's buffering and prepare callbacks or by the
        // error paths below.
        this.view.showLoading();

        if (TextUtils.isEmpty(this.url)) {
            fetchUrlAndPlay();
        } else {
            loadVideo(this.url);
        }
    }

    @Override
    public void stop() {
        // Unregisters only when caching is on, matching loadVideo, which registers only then.
        if (this.cacheEnabled) {
            HttpProxyCacheServer cacheProxy = getCacheServer();
            cacheProxy.unregisterCacheListener(this);
        }
        mainHandler.removeCallbacksAndMessages(this);
    }

    @Override
    public void saveVideo() {
        // Repeated taps are ignored while a save already waits for the cache.
        if (this.savingState) {
            return;
        }

        // Any prefix "http" counts: a URL starting with "https" that isn't cached yet sets
        // savingState and shows the spinner, and onCacheAvailable resumes the save at 100%; an
        // already cached one saves cachedFile at once.
        if (isHttpUrl(playUrl)) {          // HTTP URL
            HttpProxyCacheServer cacheProxy = getCacheServer();
            if (!cacheProxy.isCached(playUrl)) {
                this.savingState = true;
                this.view.showLoading();
            } else {
                saveToGallery(cachedFile);
            }
        } else if (!TextUtils.isEmpty(this.playUrl)) {          // Local File Path
            // Any other non-empty value is treated as a local file path.
            saveToGallery(new File(this.playUrl));
        } else {
            // With no play URL yet (null or empty) the save fails immediately.
            view.saveFailed();
        }
    }

    @Override
    public void cancelSaveVideo() {
        // Only clears the flag and spinner; caching continues, and its 100% callback then just
        // hides the spinner.
        this.savingState = false;
        this.view.hideLoading();
    }

    @Override
    public void shareVideo() {
        // A video started from a direct url has no resolvedUrl, so sharing it first fetches by
        // videoId.
        if (!TextUtils.isEmpty(this.resolvedUrl)) {
            this.view.doShare(this.resolvedUrl);
        } else {
            this.view.showLoading();
            fetchWebVideoUrl(new OnGetWebVideoUrlListener() {
                @Override
                public void onSuccess() {
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).hideLoading();
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).doShare(VideoPlayerPresenter.getResolvedUrl(VideoPlayerPresenter.this));
                }

                @Override
                public void onFailed() {
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).hideLoading();
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).shareFailed();
                }
            });
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Only the first callback sets the file; later progress updates don't change it.
        if (this.cachedFile == null) {
            if (!FileUtil.isTempFile(file)) {
                this.cachedFile = file;
            } else {
                // Strip the temporary suffix to get the final cache file
                String fileName = file.getName();
                // Drops the last nine characters of the temporary name: a name of n characters
                // keeps its first n - 9 in the same directory.
                this.cachedFile = new File(file.getParentFile() + File.separator + fileName.substring(0, fileName.length() - 9));
            }
        }

        if (percentsAvailable == 100) {
            // Completion work is posted to the main thread with this presenter as token, since it
            // touches the view and stop() must be able to cancel it.
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (VideoPlayerPresenter.isSavingState(VideoPlayerPresenter.this)) {
                        // The flag is cleared first because saveVideo returns early while it is
                        // set.
                        VideoPlayerPresenter.setSavingState(VideoPlayerPresenter.this, false);
                        VideoPlayerPresenter.this.saveVideo();
                    }

                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).hideLoading();
                }
            });
        }
    }

    @Override
    public boolean isSavingVideo() {
        return this.savingState;
    }

    @Override
    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public final void fetchWebVideoUrl(final OnGetWebVideoUrlListener listener) {
        // The repository answer is posted to the main thread before any state or view is touched.
        repository.getVideoInfo(this.videoId, new IResultListener() {
            @Override
            public void onResult(final int code, final Map<String, Object> map) {
                VideoPlayerPresenter.this.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs every step: code 200, a String "responseData" parsed as
                        // JSON, a first VideoInfo whose videoDto can play, and a non-empty
                        // video_url in the last resource; any miss falls through to onFailed.
                        if (200 == code) {
                            Object resultData = map.get("responseData");
                            if (resultData instanceof String) {
                                VideoListResult videoListResult = JSON.parseObject((String) resultData, VideoListResult.class);
                                if (videoListResult != null) {
                                    List<VideoInfo> videoInfos = videoListResult.videoInfos;
                                    if (videoInfos != null && !videoInfos.isEmpty()) {
                                        VideoInfo videoInfo = videoInfos.get(0);
                                        if (videoInfo.videoDto != null && videoInfo.videoDto.canPlay()) {
                                            List<VideoResources> resourceses = videoInfo.resources;
                                            if (resourceses != null && !resourceses.isEmpty()) {
                                                // Takes the last entry, e.g. index 2 of three
                                                // resources.
                                                VideoResources videoResources = resourceses.get(resourceses.size() - 1);
                                                if (!TextUtils.isEmpty(videoResources.video_url)) {
                                                    VideoPlayerPresenter.setResolvedUrl(VideoPlayerPresenter.this, videoResources.video_url);

                                                    if (listener != null) {
                                                        listener.onSuccess();
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
            }
        });
    }

    public final boolean isHttpUrl(String url) {
        // A plain prefix check; null or empty gives false.
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public final void loadVideo(String url) {
        // Keeps the unproxied URL so save and the retry below work from the original.
        this.playUrl = url;
        if (isHttpUrl(url) && this.cacheEnabled) {
            // HTTP URL 需要缓存
            HttpProxyCacheServer cacheProxy = getCacheServer();
            // Registering with the original URL routes its cache progress to onCacheAvailable.
            cacheProxy.registerCacheListener(this, url);

            // While the proxy isn't running, the whole load is retried every 500 ms with the
            // stored playUrl until it is alive or stop() removes the post.
            if (!cacheProxy.isAlive()) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayerPresenter.loadVideo(VideoPlayerPresenter.this, VideoPlayerPresenter.getPlayUrl(VideoPlayerPresenter.this));
                    }
                }, 500);
                return;
            }
            // Playback goes through the proxy's local URL so the stream is cached as it plays.
            url = cacheProxy.getProxyUrl(url);
        }
        // Non-HTTP paths, or any URL with caching off, are played unchanged.
        view.playVideo(url);
    }

    @Override
    public void onPlayError() {
        // A playback error gets one refetch by videoId; after that the fetchingUrl guard turns
        // further errors into showPlayError.
        fetchUrlAndPlay();
    }

    public final void fetchUrlAndPlay() {
        // Needs a videoId and no earlier fetch.
        if (!TextUtils.isEmpty(this.videoId) && !this.fetchingUrl) {
            this.fetchingUrl = true;
            fetchWebVideoUrl(new OnGetWebVideoUrlListener() {
                @Override
                public void onSuccess() {
                    // Plays the freshly resolved URL through the same caching path as start().
                    VideoPlayerPresenter.loadVideo(VideoPlayerPresenter.this, VideoPlayerPresenter.getResolvedUrl(VideoPlayerPresenter.this));
                }

                @Override
                public void onFailed() {
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).hideLoading();
                    VideoPlayerPresenter.getView(VideoPlayerPresenter.this).showPlayError();
                }
            });
        } else {
            view.hideLoading();
            view.showPlayError();
        }
    }

    public final void saveToGallery(File targetFile) {
        String[] permissions;
        // API level 33 and later ask for the per-media read permissions; older versions ask for
        // external storage read access.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
        } else {
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        }

        PermissionUtil.buildPermissionTask(Env.getApplication(), permissions)
                .setRationalStr("You need permission to access file")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // The copy runs on a background task, and its result is posted back to the
                        // main thread for the view.
                        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                try {
                                    MediaSaver.saveToAlbum(Env.getApplication(), targetFile);
                                } catch (Exception ex) {
                                    // Any exception from the copy reports saveFailed and skips the
                                    // success post.
                                    ex.printStackTrace();
                                    VideoPlayerPresenter.this.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            VideoPlayerPresenter.getView(VideoPlayerPresenter.this).saveFailed();
                                        }
                                    });
                                    return;
                                }

                                VideoPlayerPresenter.this.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoPlayerPresenter.getView(VideoPlayerPresenter.this).saveSuccess();
                                    }
                                });
                            }
                        });
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {

            }
        }).execute();
    }

    /**
     * Callbacks run on the main thread, since fetchWebVideoUrl posts before calling them.
     */
    public interface OnGetWebVideoUrlListener {
        void onSuccess();
        void onFailed();
    }

    /**
     * Static accessors used by the anonymous callbacks to reach this presenter's state.
     */
    public static IVideoPlayerContract.IView getView(VideoPlayerPresenter presenter) { return presenter.view; }

    public static String getResolvedUrl(VideoPlayerPresenter presenter) {
        return presenter.resolvedUrl;
    }

    public static String setResolvedUrl(VideoPlayerPresenter presenter, String url) {
        presenter.resolvedUrl = url;
        return url;
    }

    private void postToMain(Runnable r) {
        postToMain(r, 0);
    }

    private void postToMain(Runnable r, long delayMillis) {
        // The presenter is the token, so removeCallbacksAndMessages(this) in stop() removes only
        // its own posts from the shared handler.
        mainHandler.postAtTime(r, this, SystemClock.uptimeMillis() + delayMillis);
    }

    public static String getPlayUrl(VideoPlayerPresenter presenter) {
        return presenter.playUrl;
    }

    public static void loadVideo(VideoPlayerPresenter presenter, String url) {
        presenter.loadVideo(url);
    }

    public static boolean isSavingState(VideoPlayerPresenter presenter) {
        return presenter.savingState;
    }

    public static boolean setSavingState(VideoPlayerPresenter presenter, boolean state) {
        presenter.savingState = state;
        return state;
    }

    public static HttpProxyCacheServer getCacheServer() {
        // Built from the application context on first use and reused afterwards.
        if (cacheServer == null) {
            cacheServer = createCacheServer(Env.getApplication());
        }
        return cacheServer;
    }

    public static HttpProxyCacheServer createCacheServer(Context context) {
        // The application context is used so the static server keeps no reference to an activity.
        return new HttpProxyCacheServer.Builder(context.getApplicationContext()).build();
    }
}
