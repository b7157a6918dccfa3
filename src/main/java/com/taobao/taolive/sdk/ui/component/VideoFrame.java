/*
 * Embeds a media player view, inflated from a ViewStub, and drives its playback across live,
 * highlight, replay and timeshift scenarios, along with its error, end and status-hint overlays.
 * inflateView must run first: it takes the player from the VideoViewManager singleton, attaches
 * its view, and registers an internal status listener. That listener's error, info, end and
 * completion callbacks switch the overlays on and off and set the shared `completed` flag.
 * scenarioType is set by playStream or updatePlayback. It decides whether pausePlayer releases or
 * pauses the player, and whether startPlaybackIfAllowed may hand playback to a floating window,
 * which needs overlay permission on API 24 and later. Any pause made this way sets resumePending,
 * which onResume uses to close the window or restart playback; destroy undoes the registrations
 * and views.
 */
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.ui.view.PlayerController2;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import lazlive.room.ui.base.R;
import live.media.player.sdk.utils.DisplayUtils;
import lazlive.room.ui.base.utils.FloatWindowSwitch;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控制组件
 */
public class VideoFrame implements PlayerController2.PlayProgressListener {

    private static final String TAG = "VideoFrame";
    // 普通直播
    public static final int SCENARIO_LIVE = 0;
    // 回看
    public static final int SCENARIO_PLAYBACK = 1;
    // 集锦
    public static final int SCENARIO_VIDEO = 2;

    /**
     * playStream compares its liveType only with TYPE_VIDEO, so any other value, including
     * TYPE_LIVE or null, takes the live path.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_VIDEO = "video";

    public static final int PLAYER_TYPE_ARTP = 3;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_TIMESHIFT = 1;
    public static final int STATUS_HIGHLIGHT = 2;

    /**
     * Stays null until inflateView gets a non-null stub; showError, showEndLayer and the padding
     * methods use contentLayout without a null check, so they need that call first.
     */
    private View rootView;
    private Context context;
    // 视频容器内的内容布局
    private FrameLayout contentLayout;
    // 直播视频的容器
    private FrameLayout videoContainer;
    // 显示互动信息的容器
    private FrameLayout interactContainer;
    private View endLayout;
    private View endCloseButton;
    private Button watchMoreButton;
    private View statusBarView;
    private TextView statusHint;
    private TUrlImageView backgroundImage;
    private View errorView;
    private String errorImageUrl;
    private FrameLayout errorImageLayout;
    private ImageView errorCloseButton;
    private TextView timeshiftHint;
    private TextView errorHint;
    private Button retryButton;
    private String roomId;
    /**
     * Stays at -1 until playStream or updatePlayback sets it; at -1 no isScenario branch in
     * startPlaybackIfAllowed or checkResume matches unless the shared video status is timeshift.
     */
    private int scenarioType = -1;
    /**
     * Set by the retry button; the next showError call consumes it, keeping the old hint text and
     * only showing the view again.
     */
    private boolean skipErrorOnce = false;
    /**
     * A view supplied from outside through setSurfaceView that takes the player view's place in
     * contentLayout; resumeVideo removes it again.
     */
    private SurfaceView surfaceView;
    private MediaPlayCenter mediaPlayer;
    private PlayerController2 playerController;
    private ViewGroup controllerParent;
    // 播放被打断后，回到前台时需要恢复播放
    private boolean resumePending = false;
    private ImageView orientationButton;
    private IOnOrientationButtonClickedListener orientationListener;
    private IOnVideoContainerShowListener containerShowListener;
    /**
     * Holds the value given to enterTimeshift; the status listener overwrites it with 1 on anchor
     * leave, 0 on anchor back and 2 on end.
     */
    private int timeshiftPosition = 0;
    /**
     * Filled only by saveProgress in scenario 2; resumePlayback seeks to it when it is positive
     * instead of calling setup again.
     */
    private long savedPosition = 0L;
    private IOnVideoViewTouchListener touchListener;
    private IOnVideoErrorListener errorListener;
    private IOnVideoEndListener videoEndListener;
    private IOnWeexRenderStatusListener weexRenderListener;
    private IOnVideoErrorClickListener errorClickListener;
    /**
     * True after onEnd, or after completion in scenario 2; while true, startPlaybackIfAllowed
     * pauses instead of opening a floating window. onError, onInfo and onPrepared clear it.
     */
    private boolean completed = false;
    /**
     * Set through setPlayDisabled and cleared by checkResumeAndEnablePlay; while true,
     * startPlaybackIfAllowed only pauses.
     */
    private boolean playDisabled = false;
    /**
     * Set by suspendPlayback; onResume reads it to skip one restart, then always clears it.
     */
    private boolean suspended = false;
    private boolean inited = false;
    /**
     * Gets the first call on every error outside timeshift; returning true there stops the default
     * error view.
     */
    private VideoViewManager.IOnVideoStatusListener externalStatusListener;
    /**
     * Registered with the VideoViewManager singleton in inflateView; destroy must remove it, or
     * the manager keeps calling into this frame after teardown.
     */
    private VideoViewManager.IOnVideoStatusListener internalStatusListener;
    private ISeekStopTrackingListener seekStopListener;
    // 手势相关
    private float downX;
    private float downY;

    // 控制播放器控制条显示消失
    private static final long RETRY_DELAY_MS = 4 * 1000;
    /**
     * Bound to the main looper and used only for hideControllerTask; destroy clears its queue but
     * keeps the handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Checks visibility first, so a controller that was already hidden is left alone when the
     * delayed hide fires.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            if (playerController != null && playerController.isVisible()) {
                playerController.hideController();
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the frame; it carries status-hint posts
     * and the delayed permission task. destroy sets it to null, which turns later posts into
     * no-ops.
     */
    private Handler uiHandler = new Handler();

    public VideoFrame(Context context) {
        // Only the context is stored here; the views and the player exist only after inflateView.
        this.context = context;
    }

    public void adjustStatusBarPadding() {
        // Applies the status bar dimension as top padding to the error and end layouts; both
        // lookups are dereferenced, so the layout must contain both ids.
        Resources res = context.getResources();
        int statusBarPadding = res
                .getDimensionPixelSize(R.dimen.common_fit_system_status_bar_size);
        if (this.contentLayout != null) {
            View errorLayout = contentLayout.findViewById(R.id.taolive_video_error);
            errorLayout.setPadding(0, statusBarPadding, 0, 0);
            View endLayout = contentLayout.findViewById(R.id.end_layout);
            endLayout.setPadding(0, statusBarPadding, 0, 0);
        }

    }

    public void resetPadding() {
        // Reverses adjustStatusBarPadding by zeroing every padding on the same two layouts.
        if (this.contentLayout != null) {
            View errorLayout = contentLayout.findViewById(R.id.taolive_video_error);
            errorLayout.setPadding(0, 0, 0, 0);
            View endLayout = contentLayout.findViewById(R.id.end_layout);
            endLayout.setPadding(0, 0, 0, 0);
        }
    }

    //====================================================================================
    // 外部初始化
    //====================================================================================

    /**
     * 初始化
     *
     * @param vsStub           viewstub对象
     * @param defaultUrl       默认url
     * @param useArtp          是否使用artp
     * @param controllerParent 控制条的父容器
     */
    public void inflateView(ViewStub vsStub, String defaultUrl, boolean useArtp, ViewGroup controllerParent) {
        // With a null stub nothing is inflated and every view field stays null.
        if (vsStub != null) {
            vsStub.setLayoutResource(R.layout.taolive_frame_video);
            rootView = vsStub.inflate();
            this.controllerParent = controllerParent;
            contentLayout = rootView.findViewById(R.id.taolive_video_content);

            // VideoWindow
            videoContainer = contentLayout.findViewById(R.id.video_container);

            // Interact
            interactContainer = contentLayout.findViewById(R.id.interact_container);

            backgroundImage = rootView.findViewById(R.id.taolive_video_background);
            backgroundImage.setAutoRelease(false);

            // Create video view
            mediaPlayer = VideoViewManager.getInstance().createMediaPlayer(context, defaultUrl, useArtp);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoContainer.addView(mediaPlayer.getView(), fl);

            // bar上的提示文字
            statusBarView = contentLayout.findViewById(R.id.taolive_video_status_bar);
            statusHint = contentLayout.findViewById(R.id.taolive_status_hint);
            // error图片
            errorImageLayout = contentLayout.findViewById(R.id.taolive_video_error_img_layout);

            // A tap is an ACTION_UP within 20 px of the down point on both axes. For example, down
            // at (100,200) and up at (115,190) differ by 15 and 10, so actionUp fires; an up at
            // (130,200) does not. Returning false leaves the event to the view's own handling.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (touchListener != null
                                    && Math.abs(event.getX() - downX) < 20
                                    && Math.abs(event.getY() - downY) < 20) {
                                touchListener.actionUp();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Registered after every view lookup, because the listener callbacks touch
            // statusBarView, errorView and the end layout.
            registerStatusListener();
        }
    }

    //====================================================================================
    // 播放视频相关
    //====================================================================================

    /**
     * 根据不同情况播放视频，条件满足时切到小窗播放
     */
    public void startPlaybackIfAllowed(String url, boolean f, Runnable postTask) {

        // Only live, highlight (scenario 2) or timeshift status may go to a floating window. Any
        // blocking condition (window already shown, play disabled, completed, error or status bar
        // visible, floating window switched off) or a playing permission window only pauses.
        // Scenario 3 always pauses, and scenario 1 outside timeshift does nothing.
        if (isScenario(SCENARIO_LIVE)
                || isScenario(SCENARIO_VIDEO)
                || VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            //处于小窗状态，或者指定不能播放的，不允许播放
            boolean hasError = errorView != null && errorView.getVisibility() == View.VISIBLE;
            boolean hasPending = statusBarView != null && statusBarView.getVisibility() == View.VISIBLE;
            if (VideoViewManager.getInstance().isFloatWindowShowing() || playDisabled || completed || hasError || hasPending || !FloatWindowSwitch.isEnabled()) {
                if (pausePlayer()) {
                    this.resumePending = true;
                }
            } else if (VideoViewManager.getInstance().isPermissionWindowPlaying()) {
                // 如果直播权限小窗处于播放状态，不允许播放
                if (pausePlayer()) {
                    this.resumePending = true;
                }
            } else {
                // From API 24, a missing overlay permission defers the switch: a
                // PermissionRequestTask runs 500 ms later on uiHandler, or nothing happens once
                // destroy has set the handler to null.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (!Settings.canDrawOverlays(context)) {
                        if (uiHandler == null) {
                            return;
                        }
                        uiHandler.postDelayed(new PermissionRequestTask(this, url, f, postTask), 500);
                    } else {
                        startPlayback(url, f, postTask);
                    }
                } else {
                    startPlayback(url, f, postTask);
                }
            }
        } else if (isScenario(3)) {
            if (pausePlayer()) {
                this.resumePending = true;
            }
        }
    }

    public void checkResume(String streamUrl, boolean difStream) {
        // Uses the same scenario gate as startPlaybackIfAllowed but only pauses. It does so when
        // no floating window is showing or a permission window is playing, and sets resumePending
        // so onResume restarts playback.
        if (isScenario(SCENARIO_LIVE) || isScenario(SCENARIO_VIDEO) || VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            if (!VideoViewManager.getInstance().isFloatWindowShowing() || VideoViewManager.getInstance().isPermissionWindowPlaying()) {
                if (pausePlayer()) {
                    this.resumePending = true;
                }
            }
        } else if (isScenario(3)) {
            if (pausePlayer()) {
                this.resumePending = true;
            }
        }
    }

    public void checkResumeAndEnablePlay(String streamUrl) {
        // Clears playDisabled after the pause check, so the next startPlaybackIfAllowed may open a
        // floating window again.
        checkResume(streamUrl, true);
        playDisabled = false;
    }

    /**
     * 恢复播放
     */
    public void resumeVideo() {
        // Undoes setSurfaceView: the external surface is removed and hidden, then the player view
        // is re-added at index 0, below the overlays in contentLayout, if it has no parent.
        if (surfaceView != null) {
            contentLayout.removeView(surfaceView);
            surfaceView.setVisibility(View.GONE);
        }
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            // 这个view有可能已经没有parent，再次添加
            View v = mediaPlayer.getView();
            if (v.getParent() == null) {
                contentLayout.addView(mediaPlayer.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // setup must come before start so a released player is rebuilt before it plays.
            mediaPlayer.setup();
            mediaPlayer.start();
            mediaPlayer.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放指定url
     */
    public void playUrl(String url, boolean b_artp, boolean transH265) {
        // Passes -1 and true as the last two options of playUrlWithOptions.
        playUrlWithOptions(url, b_artp, transH265, -1, true);
    }

    public void startMedia(JSONObject param, String url, boolean userArtp) {
        // An empty url or a missing player leaves the current playback as it is.
        if (!TextUtils.isEmpty(url)) {
            if (mediaPlayer != null) {
                // Releases before reconfiguring, so the new artp flag and URL apply to a fresh
                // setup.
                mediaPlayer.release();

                mediaPlayer.setUseArtp(userArtp);

                mediaPlayer.setMediaUrl(url);
                mediaPlayer.setup();

                // In the highlight scenario the controller is created before start, so it exists
                // when playback begins.
                if (scenarioType == 2) {
                    ensurePlayerController();
                }

                mediaPlayer.start();
            }
        }
    }

    public void playUrlWithOptions(String url, boolean b_artp, boolean transH265,
                                   int videoDisableFps, boolean isDowngradeDecodeFrameEnable) {
        // A missing player or an empty url returns without releasing the current stream.
        if (mediaPlayer == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer.setUseArtp(b_artp);
        mediaPlayer.setTransH265(isDowngradeDecodeFrameEnable);
        mediaPlayer.setMediaUrl(url);
        mediaPlayer.setup();
        mediaPlayer.start();
    }

    public void playStream(String paramStr, String url, String liveType) {
        // The liveType check picks the highlight or live configuration and shared status, then the
        // useArtp flag comes from paramStr. For example, {"useArtp":true} starts with artp, while
        // an empty or flagless string leaves it false.
        if (!TextUtils.isEmpty(url) && mediaPlayer != null) {
            if (TYPE_VIDEO.equals(liveType)) {
                // 集锦
                scenarioType = SCENARIO_VIDEO;
                VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_HEIGHLIGHT_STATUS);

                mediaPlayer.setScenarioType(2);
                mediaPlayer.setPlayerType(3);
                mediaPlayer.setMediaType(MediaType.VIDEO);
                mediaPlayer.setNeedPlayControlView(false);
                mediaPlayer.hideController();
            } else {
                // 普通直播
                scenarioType = SCENARIO_LIVE;
                VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);

                mediaPlayer.setScenarioType(0);
                mediaPlayer.setPlayerType(3);
                mediaPlayer.setMediaType(MediaType.LIVE);
                mediaPlayer.setNeedPlayControlView(false);
                mediaPlayer.hideController();

                // Switching to live tears down the highlight controller, but only when it is
                // visible.
                if (playerController != null && playerController.isVisible()) {
                    playerController.removeControllerView();
                    playerController.destroy();
                    playerController = null;
                }
            }

            JSONObject param = null;
            boolean useArtp = false;
            if (!TextUtils.isEmpty(paramStr)) {
                param = JSON.parseObject(paramStr);
                if (param != null && param.containsKey("useArtp")) {
                    useArtp = param.getBoolean("useArtp");
                }
            }
            startMedia(param, url, useArtp);
        }
    }

    public void seekTo(int pos) {
        // Does nothing before inflateView has created the player.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    /**
     * 播放直播暂停/回看视频
     */
    public void playWithProperties(int pts, int playUrl, int dap) {
        // Sets scenario 1 and player type 1 plus three long properties from the arguments, without
        // calling setup or start. The shared status goes back to normal even when there is no
        // player.
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            mediaPlayer.getView().setVisibility(View.VISIBLE);
            mediaPlayer.setScenarioType(1);
            mediaPlayer.setPlayerType(1);
            mediaPlayer.setPropertyLong(20133, pts);
            mediaPlayer.setPropertyLong(20134, playUrl);
            mediaPlayer.setPropertyLong(20135, dap);
        }
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * 播放回看视频
     */
    private void playReplayNormal() {
        // Only reconfigures and shows the player view without starting it; updatePlayback calls it
        // for SCENARIO_VIDEO.
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            mediaPlayer.getView().setVisibility(View.VISIBLE);
            // 集锦的场景和回看的场景一致
            mediaPlayer.setScenarioType(2);
            mediaPlayer.setPlayerType(3);
        }
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    private void playVideoNormal() {
        // Same configuration as playReplayNormal; updatePlayback uses it for scenario 3.
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            mediaPlayer.getView().setVisibility(View.VISIBLE);
            mediaPlayer.setScenarioType(2);
            mediaPlayer.setPlayerType(3);
        }
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * 播放普通直播
     */
    private void playLiveNormal() {
        // Reconfigures for live without starting; the shared status is reset even if the player or
        // its view is missing.
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            mediaPlayer.getView().setVisibility(View.VISIBLE);
            mediaPlayer.setScenarioType(0);
            mediaPlayer.setPlayerType(3);
        }
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * 根据不同的视频类型更新播放画面
     */
    public void updatePlayback(int scenarioType) {
        // The new scenario is stored before branching. Scenario 1 under normal status releases and
        // hides the player and clears the hint and error. The same scenario under timeshift status
        // matches no branch, so the player is left running.
        this.scenarioType = scenarioType;
        if (isScenario(SCENARIO_PLAYBACK)
                && VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
            if (mediaPlayer != null && mediaPlayer.getView() != null) {
                mediaPlayer.release();
                mediaPlayer.getView().setVisibility(View.GONE);
            }
            hideStatusHint();
            hideErrorView();
        } else if (isScenario(SCENARIO_VIDEO)) {
            playReplayNormal();
        } else if (isScenario(SCENARIO_LIVE)) {
            playLiveNormal();
        } else if (isScenario(3)) {
            playVideoNormal();
        }
    }

    /**
     * 设置surfaceview，主要给播放器使用
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        // 支持播放器传入surfaceview显示
        if (surfaceView != null) {
            // A null argument is ignored. Otherwise the player is released and its view hidden;
            // removeView on contentLayout has an effect only when resumeVideo made the player view
            // a direct child there.
            if (mediaPlayer != null && mediaPlayer.getView() != null) {
                mediaPlayer.release();
                contentLayout.removeView(mediaPlayer.getView());
                mediaPlayer.getView().setVisibility(View.GONE);
            }
            this.surfaceView = surfaceView;
            this.surfaceView.setVisibility(View.VISIBLE);
            // Adding only when detached avoids the exception ViewGroup.addView throws for a child
            // that already has a parent.
            if (this.surfaceView.getParent() == null) {
                contentLayout.addView(this.surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 视频容器显示
     */
    public void showVideoContainer() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频容器隐藏
     */
    public void hideVideoContainer() {
        if (contentLayout != null) {
            // INVISIBLE keeps the container's layout space, unlike GONE.
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止播放视频
     */
    public void suspendPlayback() {
        // The flag makes the next onResume skip restarting the player and tells closeFloatWindow
        // not to resume.
        suspended = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 重启播放视频
     */
    public void restartPlayer() {
        // A full release, setup and start cycle on the current URL; with no player it does
        // nothing.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer.setup();
        mediaPlayer.start();
    }

    public void checkPlayer() {
        if (mediaPlayer == null) {
        }
    }

    /**
     * 根据情况关闭小窗或者恢复播放
     */
    public void onResume() {
        // If a floating window is showing and the switch is on, it is closed and the controller
        // view is re-attached. Otherwise, a pending resume or a window closed elsewhere restarts
        // playback unless suspended, then both flags are reset. suspended is cleared on every
        // path.
        if (VideoViewManager.getInstance().isFloatWindowShowing()
                && FloatWindowSwitch.isEnabled()) {
            VideoViewManager.getInstance().closeFloatWindow(context, !suspended);

            if (playerController != null) {
                playerController.addControllerView();
            }
        } else if (this.resumePending || VideoViewManager.getInstance().isFloatWindowClosed()) {
            if (!suspended) {
                resumePlayback();
            }
            this.resumePending = false;
            VideoViewManager.getInstance().resetFloatWindowClosed();
        }
        suspended = false;
    }

    /**
     * 恢复视频播放
     */
    public void resumePlayback() {
        // In scenario 2 with a saved position, for example 15000, this seeks to 15000 and starts
        // without setup. Every other case, including a saved position of 0, calls setup and then
        // start.
        if (mediaPlayer != null) {
            // 集锦从缓存的位置继续播放
            if (scenarioType == 2 && this.savedPosition > 0) {
                mediaPlayer.seekTo((int) savedPosition);
                mediaPlayer.start();
            } else {
                mediaPlayer.setup();
                mediaPlayer.start();
            }
        }
    }

    /**
     * 暂停播放器播放，直播直接释放
     */
    public boolean pausePlayer() {
        // A live player is released instead of paused. Returns true whenever a player exists,
        // which callers use to set resumePending.
        if (mediaPlayer != null) {
            if (scenarioType == SCENARIO_LIVE) {
                mediaPlayer.release();
            } else {
                mediaPlayer.pause();
            }
            return true;
        }
        return false;
    }

    public void updateMediaUrl(JSONObject paramJsonStr, String streamUrl, boolean playType) {
        // A null streamUrl keeps the current playback; otherwise the player is released and
        // rebuilt, as highlight when playType is true and as live when false.
        if (mediaPlayer == null) {
            return;
        }

        if (streamUrl != null) {
            mediaPlayer.release();

            if (playType) {
                mediaPlayer.setMediaUrl(streamUrl);
                mediaPlayer.setScenarioType(2);
                mediaPlayer.setPlayerType(3);
                mediaPlayer.setMediaType(MediaType.VIDEO);
            } else {
                mediaPlayer.setMediaUrl(streamUrl);
                mediaPlayer.setScenarioType(0);
                mediaPlayer.setPlayerType(3);
                mediaPlayer.setMediaType(MediaType.LIVE);
            }

            mediaPlayer.setup();
            mediaPlayer.start();
        }
    }

    public void enterTimeshift(int timeshiftPosition) {
        // The shared status switches to timeshift before the player is reconfigured, so
        // startPlaybackIfAllowed and checkResume treat the frame as eligible from now on.
        this.timeshiftPosition = timeshiftPosition;
        //进入时移
        VideoViewManager.getInstance().setVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        if (mediaPlayer != null && mediaPlayer.getView() != null) {
            mediaPlayer.getView().setVisibility(View.VISIBLE);
            // 回看的场景和时移的场景一致
            mediaPlayer.setScenarioType(2);
            mediaPlayer.setPlayerType(3);
            mediaPlayer.setPropertyLong(20132, 1L);
        }
    }

    public void removeOrientationButton() {
        // The button lives inside the player view, which is cast to ViewGroup.
        if (orientationButton != null) {
            ((ViewGroup) mediaPlayer.getView()).removeView(orientationButton);
            orientationButton = null;
        }
    }

    public void showOrientationButton() {
        // The button is built once and reused; a leftover parent is detached first so the add
        // below cannot fail.
        if (orientationButton == null) {
            orientationButton = new ImageView(context);
            orientationButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            orientationButton.setImageResource(R.drawable.ic_lazlive_landscape_orientation);
            orientationButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (orientationListener != null) {
                        orientationListener.onOrientationButtonClicked();
                    }
                }
            });
        }

        if (orientationButton.getParent() != null) {
            ((ViewGroup) orientationButton.getParent()).removeView(orientationButton);
        }

        final View mediaView = mediaPlayer.getView();
        if (mediaView != null) {
            int mediaRight = mediaView.getRight();
            int mediaBottom = mediaView.getBottom();
            // The button is a 40 dp square placed by TOP|LEFT margins at the view's right and
            // bottom edges less its size. For example, at 3 px per dp the size is 120 px; with
            // right 1080 and bottom 608 the margins become 960 and 488.
            final int size = DisplayUtils.dp2px(context, 40.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);

            // 按钮放在视频的右下角
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = mediaRight - size;
            params.topMargin = mediaBottom - size;
            ((ViewGroup) mediaPlayer.getView()).addView(orientationButton, params);

            // Re-applies those margins on every layout change of the player view; once
            // removeOrientationButton has nulled the button, the listener unregisters itself on
            // the next change.
            mediaView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override public void onLayoutChange(
                        View view, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (orientationButton != null) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) orientationButton.getLayoutParams();
                        params.leftMargin = right - size;
                        params.topMargin = bottom - size;
                        orientationButton.requestLayout();
                    } else {
                        mediaView.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }
    }

    /**
     * 判断当前是否是指定的场景
     */
    public boolean isScenario(int scenario) {
        return scenarioType == scenario;
    }

    //====================================================================================
    // Controller相关
    //====================================================================================

    /**
     * 切换控制面板显示, 显示时启动定时器，4秒后隐藏
     */
    public void toggleController() {
        // Any pending hide is cancelled first, so a fresh show always gets the full 4 s before it
        // hides itself; a visible controller is hidden at once.
        mainHandler.removeCallbacks(hideControllerTask);
        if (playerController != null) {
            if (playerController.isVisible()) {
                playerController.hideController();
            } else {
                playerController.showController();
                mainHandler.postDelayed(hideControllerTask, RETRY_DELAY_MS);
            }
        }
    }

    @Override
    public void onPlayProgress(int progress) {

    }

    /**
     * 没有时实例化一个新的 PlayerController2
     */
    public PlayerController2 ensurePlayerController() {
        // Created lazily with the current player and controllerParent, and reused until playStream
        // or destroy nulls it.
        if (playerController == null) {
            playerController = new PlayerController2(context, mediaPlayer, controllerParent);
        }
        return playerController;
    }

    //====================================================================================
    // 错误
    //====================================================================================

    /**
     * 显示错误视图
     *
     * @param isAnchorLeave 是否主播离开
     * @param errorType     错误码
     */
    public void showError(boolean isAnchorLeave, int errorType) {
        // The error views are looked up and wired only on the first call. The touch listener
        // returns true so touches on the error layer never reach the video below.
        if (errorView == null) {
            errorView = contentLayout.findViewById(R.id.taolive_video_error);
            errorCloseButton = errorView.findViewById(R.id.ic_close);
            retryButton = errorView.findViewById(R.id.retry_btn);
            errorHint = errorView.findViewById(R.id.taolive_video_error_hint);
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the waiting hint at once, hides the error and sets
                    // skipErrorOnce; it does not touch the player.
                    if (mediaPlayer != null) {
                        postStatusHint(R.string.taolive_live_status_waiting, 0);
                        hideErrorView();
                        skipErrorOnce = true;
                    }
                }
            });
            errorCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorClickListener != null) {
                        errorClickListener.onClick();
                    }
                }
            });
            errorView.bringToFront();
        }

        // One skip per retry: the hint keeps its previous text and only visibility and the
        // listener call below happen.
        if (skipErrorOnce) {
            skipErrorOnce = false;
        } else {
            errorImageLayout.setVisibility(View.GONE);
            //如果是主播离开，则不显示Retry按钮
            retryButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            if (isAnchorLeave) {
                retryButton.setVisibility(View.GONE);
                errorHint.setText(context.getString(R.string.lazlive_live_anchor_leave_hint));
            } else {
                String videoError;
                // Error type -103 selects the anchor network message; every other code gets the
                // generic video error text.
                if (errorType == -103) {
                    videoError = context.getString(R.string.taolive_anchor_network_error);
                } else {
                    videoError = String.format(context.getString(R.string.taolive_video_error));
                }
                errorHint.setText(videoError);
            }
        }

        // Runs on every call, skipped or not, so the listener sees each onShowError.
        errorView.setVisibility(View.VISIBLE);
        if (errorListener != null) {
            errorListener.onShowError();
        }
    }

    private void hideErrorView() {
        // The listener is told even when the error view was never created or already hidden.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (errorListener != null) {
            errorListener.onHideError();
        }
    }

    public void setErrorImage(String url, View view) {
        // The old image views are always cleared; a null view just leaves the layout empty.
        // showError hides this layout again on each non-skipped call.
        errorImageUrl = url;
        // 替换错误图片
        if (this.errorImageLayout != null) {
            errorImageLayout.removeAllViews();
            if (view != null) {
                errorImageLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    //====================================================================================
    // 播放结束
    //====================================================================================

    /**
     * 显示播放结束的层
     */
    public void showEndLayer() {
        // Wired once on first use; like the error layer, the end layer swallows touches so they
        // don't reach the video.
        if (endLayout == null) {
            endLayout = contentLayout.findViewById(R.id.end_layout);
            endLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            watchMoreButton = contentLayout.findViewById(R.id.watch_more_btn);
            watchMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoEndListener != null) {
                        videoEndListener.onWatchMoreClick();
                    }
                }
            });
            endCloseButton = contentLayout.findViewById(R.id.end_ic_close);
            endCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoEndListener != null) {
                        videoEndListener.onCloseClick();
                    }
                }
            });
            endLayout.bringToFront();
        }
        endLayout.setVisibility(View.VISIBLE);
        if (videoEndListener != null) {
            videoEndListener.onShowEnd();
        }
    }

    public void hideEndLayer() {
        // Unlike hideErrorView, this notifies onHideEnd only when the layer actually goes from
        // visible to gone.
        if (this.endLayout != null && this.endLayout.getVisibility() == View.VISIBLE) {
            this.endLayout.setVisibility(View.GONE);
            if (videoEndListener != null) {
                videoEndListener.onHideEnd();
            }
        }
    }

    //====================================================================================
    // 处理状态栏显示
    //====================================================================================

    private void postStatusHint(final int resId, int delay) {
        // removeCallbacksAndMessages(null) drops everything pending on uiHandler, including an
        // earlier hint, a queued hide, or a PermissionRequestTask still waiting out its 500 ms.
        // For example, code 300 in onInfo shows the hint after 1000 ms unless a code 3, 301 or 702
        // arrives first and cancels it.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusHint.setText(resId);
                    statusBarView.setVisibility(View.VISIBLE);
                    if (containerShowListener != null) {
                        containerShowListener.onShow();
                    }
                }
            }, delay);
        }
    }

    /**
     * Also cancels a delayed show, so a hint scheduled just before is never shown after this call.
     */
    private void hideStatusHint() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusBarView.setVisibility(View.GONE);
                }
            });
        }
    }

    //====================================================================================
    // 设置各种监听器方法
    //====================================================================================

    // 设置状态监听器，错误会先交给它处理
    public void setVideoStatusListener(VideoViewManager.IOnVideoStatusListener listener) {
        // The listener is only consulted from the internal listener's onError; it is not
        // registered with the manager itself.
        this.externalStatusListener = listener;
    }

    public void setMute(boolean mute) {
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    public void setGlobalMute(boolean b) {
        // Goes to the singleton manager, not to this frame's player.
        VideoViewManager.getInstance().setGlobalMute(b);
    }

    public void setCoverImage(Drawable drawable, boolean force) {
        // A null drawable or a missing player leaves the cover as it is.
        if (mediaPlayer != null && drawable != null) {
            mediaPlayer.setCoverImg(drawable, force);
        }
    }

    public void setOrientationListener(IOnOrientationButtonClickedListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void setContainerShowListener(IOnVideoContainerShowListener containerShowListener) {
        this.containerShowListener = containerShowListener;
    }

    public void setErrorClickListener(IOnVideoErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    /**
     * 注册播放状态监听器
     */
    private void registerStatusListener() {
        // The anonymous listener reads and writes this frame's fields, so it must be removed in
        // destroy.
        internalStatusListener = new VideoViewManager.IOnVideoStatusListener() {
            @Override
            public void onVideoClick(int videoWidth, int videoHeight, int touchX, int touchY, int stage, String s) {
            }

            @Override
            // 网络状态改变的监听
            public void onNetworkChange(final boolean newSchedule, boolean isMobile) {
            }

            @Override
            public void onAnchorLeave() {
                // Only timeshiftPosition changes here; the status read that follows has no effect.
                timeshiftPosition = 1;
                VideoViewManager.getInstance().getVideoStatus();
                VideoStatus status = VideoStatus.VIDEO_NORMAL_STATUS;
            }

            @Override
            public void onAnchorBack() {
                timeshiftPosition = 0;
            }

            @Override
            public void onEnd() {
                // completed is set even when the end layer is held back because weexRenderListener
                // reports rendering in progress.
                timeshiftPosition = 2;
                completed = true;
                if (weexRenderListener == null || !weexRenderListener.isWeexRendering()) {
                    showEndLayer();
                }
            }

            // 视频播放error
            @Override
            public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
                // Errors under timeshift status are ignored entirely. Otherwise the external
                // listener may claim the error; if it doesn't, the hint is hidden, completed
                // cleared, and outside scenario 1 the end layer gives way to the error view with i
                // as the error type.
                if (VideoViewManager.getInstance().getVideoStatus() != VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                    // 传出去
                    if (externalStatusListener != null) {
                        if (externalStatusListener.onError(mediaPlayer, i, i1)) {
                            return true;
                        }
                    }
                    hideStatusHint();
                    completed = false;
                    if (!isScenario(SCENARIO_PLAYBACK)) {
                        hideEndLayer();
                        showError(false, i);
                    }
                }
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, long what, long i1, Object o) {
                // Every info event clears completed and hides the end layer before the code is
                // examined; the method always returns true.
                completed = false;
                hideEndLayer();
                switch ((int) what) {
                    case 3:
                        hideStatusHint();
                        hideErrorView();
                        break;
                    case 300:
                        postStatusHint(R.string.taolive_live_status_waiting, 1000);
                        break;
                    case 301:
                        hideStatusHint();
                        hideErrorView();
                        break;
                    case 701:
                        // Code 701 in scenario 2 creates the controller if needed, resets its
                        // holder, shows it and schedules the same 4 s auto-hide.
                        if (scenarioType == 2) {
                            mainHandler.removeCallbacks(hideControllerTask);
                            ensurePlayerController().setDefaultControllerHolder();
                            ensurePlayerController().showController();
                            mainHandler.postDelayed(hideControllerTask, 4000L);
                        }
                        break;
                    case 702:
                        hideStatusHint();
                        hideErrorView();
                        break;
                }
                return true;
            }

            @Override
            public void onCompletion() {
                // Only the highlight scenario reacts: completed blocks the floating window, and
                // the release means resumePlayback must seek to savedPosition or call setup again.
                if (isScenario(SCENARIO_VIDEO)) {
                    completed = true;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onPrepared() {
                completed = false;
            }

            @Override
            public void onStart() {
                // The start of playback clears both the waiting hint and the error layer.
                hideStatusHint();
                hideErrorView();
            }
        };
        // From here the manager calls this listener for the shared player until destroy removes
        // it.
        VideoViewManager.getInstance().addStatusListener(internalStatusListener);
    }

    public void setVideoEndListener(IOnVideoEndListener listener) {
        this.videoEndListener = listener;
    }

    public void setErrorListener(IOnVideoErrorListener listener) {
        this.errorListener = listener;
    }

    public void setVideoTouchListener(IOnVideoViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setWeexRenderListener(IOnWeexRenderStatusListener weexRenderListener) {
        this.weexRenderListener = weexRenderListener;
    }

    public void setSeekStopListener(ISeekStopTrackingListener seekStopListener) {
        this.seekStopListener = seekStopListener;
    }

    public void setPlayDisabled(boolean b) {
        // Checked only by startPlaybackIfAllowed; checkResumeAndEnablePlay clears it.
        this.playDisabled = b;
    }

    //====================================================================================
    // 获取成员变量接口
    //====================================================================================

    public FrameLayout getInteractContainer() {
        return interactContainer;
    }

    public TUrlImageView getBackgroundImage() {
        return backgroundImage;
    }

    public MediaPlayCenter getMediaPlayer() {
        return mediaPlayer;
    }

    public View getRootView() {
        return rootView;
    }

    public View getVideoView() {
        // Needs inflateView to have created the player, since mediaPlayer is dereferenced without
        // a check.
        return mediaPlayer.getView();
    }

    public void setAspectRatio(MediaAspectRatio ratio) {
        // Sets the ratio through the singleton manager rather than on this frame's player.
        VideoViewManager.getInstance().setAspectRatio(ratio);
    }

    public void setRoomId(String currentRoomId) {
        this.roomId = currentRoomId;
    }

    // 视频暂停时候，缓存当前position
    public void saveProgress() {
        // Outside scenario 2 the saved position stays as it was.
        if (isScenario(SCENARIO_VIDEO)) {
            savedPosition = mediaPlayer.getCurrentPosition();
        }
    }

    public void setAccountId(String anchorName, String anchorId) {
        // Only anchorId reaches the player.
        if (mediaPlayer != null) {
            mediaPlayer.setAccountId(anchorId);
        }
    }

    /**
     * 释放所有资源
     */
    public void destroy(boolean releaseVideoPlayer) {
        // Queued runnables are dropped first so no posted hint or permission task touches views
        // being torn down. Nulling uiHandler also makes later startPlaybackIfAllowed and
        // status-hint calls no-ops. Floating windows are destroyed even when releaseVideoPlayer is
        // false.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        stopPermissionCheck();
        mainHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null && releaseVideoPlayer) {
            mediaPlayer.release();
        }

        VideoViewManager.getInstance().destroyFloatWindows();

        if (playerController != null) {
            playerController.removeControllerView();
            playerController.destroy();
            playerController = null;
        }
        if (internalStatusListener != null) {
            VideoViewManager.getInstance().removeStatusListener(internalStatusListener);
            internalStatusListener = null;
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        if (interactContainer != null) {
            interactContainer.removeAllViews();
        }
        if (contentLayout != null) {
            // contentLayout is emptied and detached from its parent, so the frame cannot be shown
            // again without a new inflateView.
            contentLayout.removeAllViews();
            ViewGroup parentView = (ViewGroup) contentLayout.getParent();
            if (parentView != null) {
                parentView.removeView(contentLayout);
            }
        }
    }

    private void startPlayback(String url, boolean mute, final Runnable postTask) {
        boolean playTimeshift = false;
        // Every scenario other than live, including -1, asks the manager for the timeshift window
        // type 1; live asks for 0.
        if (!isScenario(SCENARIO_LIVE)) {
            playTimeshift = true;
        }
        // On success the controller view is detached while the window plays, and onResume re-adds
        // it. On failure the player is paused and resumePending set. postTask runs on both paths.
        if (VideoViewManager.getInstance().showFloatWindow(context, url, playTimeshift ? 1 : 0, mute)) {
            if (playerController != null) {
                playerController.removeControllerView();
            }
            if (postTask != null) {
                postTask.run();
            }
        } else {
            if (pausePlayer()) {
                this.resumePending = true;
            }
            if (postTask != null) {
                postTask.run();
            }
        }
    }

    //====================================================================================
    // 其他
    //====================================================================================

    private void stopPermissionCheck() {
        // The stop broadcast is sent only while a check is running, but PermissonUtils.release
        // runs every time.
        if (PermissonUtils.isChecking()) {
            Intent broadcast = new Intent("com.taobao.taolive.sdk.permission.stop");
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        }
        PermissonUtils.release();
    }

    public void onVideoInfo(final String roomStatus) {

    }

    public void onStatusChanged(final String roomStatus) {

    }

    /**
     * 检查悬浮窗权限，授权后再切到小窗播放
     */
    public static class PermissionRequestTask implements Runnable {

        /**
         * Holds the frame strongly until the permission result arrives. The denial path pauses and
         * runs onDone; the grant path hands all three values to startPlayback, which runs onDone
         * itself.
         */
        String url;
        boolean restart;
        Runnable onDone;
        VideoFrame frame;

        /**
         * restart is forwarded as startPlayback's mute argument.
         */
        public PermissionRequestTask(VideoFrame frame, String url, boolean restart, Runnable onDone) {
            this.frame = frame;
            this.url = url;
            this.restart = restart;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // Runs on uiHandler after the 500 ms delay; the check result arrives through the
            // nested listener.
            PermissonUtils.checkPermission(frame.context, new PermissionResultListener(this));
        }

        private static class PermissionResultListener implements PermissonUtils.IPermissonCheckListener {

            /**
             * Reaches the frame through the task so denial can set its private resumePending.
             */
            private final PermissionRequestTask requestTask;

            public PermissionResultListener(PermissionRequestTask requestTask) {
                this.requestTask = requestTask;
            }

            @Override
            public void onDenied() {
                if (requestTask.frame.pausePlayer()) {
                    requestTask.frame.resumePending = true;
                }
                if (requestTask.onDone != null) {
                    requestTask.onDone.run();
                }
            }

            @Override
            public void onGranted() {
                requestTask.frame.startPlayback(requestTask.url, requestTask.restart, requestTask.onDone);
            }
        }
    }

    public interface IOnWeexRenderStatusListener {
        /**
         * Consulted by onEnd; while it returns true the end layer is not shown.
         */
        boolean isWeexRendering();
    }

    public interface IOnOrientationButtonClickedListener {
        void onOrientationButtonClicked();
    }

    public interface IOnVideoContainerShowListener {
        /**
         * Called each time a delayed status hint becomes visible.
         */
        void onShow();
    }

    public interface IOnVideoErrorListener {
        /**
         * Called by hideErrorView and showError on every call, whether or not the layer's
         * visibility actually changed.
         */
        void onHideError();

        void onShowError();
    }

    public interface IOnVideoErrorClickListener {
        /**
         * Invoked by the close icon on the error layer.
         */
        void onClick();
    }

    public interface IOnVideoEndListener {
        /**
         * The two click callbacks come from buttons on the end layer; onShowEnd fires on each
         * showEndLayer call, and onHideEnd only on a real hide.
         */
        void onCloseClick();

        void onWatchMoreClick();

        //显示/隐藏结束页
        void onShowEnd();

        void onHideEnd();
    }

    /**
     * 时移播放seek后监听
     */
    public interface ISeekStopTrackingListener {
        void onStopTrackingTouch(boolean needSeek);
    }

    public interface IOnVideoViewTouchListener {
        /**
         * Fired from the root touch listener when an up event lands within 20 px of its down
         * event.
         */
        void actionUp();
    }

}
