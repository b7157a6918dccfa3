/*
 * Keeps one shared video player for the live-stream screens and moves its view between an in-page
 * container and a floating system window. The constructor registers for a player-start broadcast,
 * app background/foreground events and phone call states, and each of these pauses, releases or
 * resumes the player. Anchor, end and network events come in through the handle methods, and the
 * player's own lifecycle callbacks come in through initPlayer. All of them are fanned out to the
 * registered IOnVideoStatusListener list. showFloatingWindow records the player's parent so that
 * restoreToParent can put the view back there, and releaseAll tears everything down and clears the
 * singleton so the next getInstance builds a fresh manager.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.utils.VideoStatus;

import external.modules.live.sdk.core.LiveSdkManager;
import live.media.player.sdk.utils.ScreenUtils;
import live.media.player.sdk.utils.DisplayUtils;
import live.media.player.sdk.utils.DeviceUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewManager {

    private static VideoViewManager sInstance;

    /**
     * Creates the instance lazily on first use. Because releaseAll sets sInstance to null, the
     * next call builds a new manager, and its constructor registers the receiver, background
     * listener and call listener again.
     */
    public static VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /**
     * Recorded by showFloatingWindow from the player view's parent; restoreToParent moves the view
     * back only while this is non-null.
     */
    private ViewGroup parentContainer; //视频的父容器
    private MediaPlayCenter mediaPlayCenter;
    /**
     * Handed to the player only when initPlayer creates it, so changing it later has no effect on
     * an existing player.
     */
    private boolean lowDeviceFirstRender;
    private FloatingVideoView floatingView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * True from a successful showFloatingWindow until restoreToParent, removeFloatingView,
     * releaseAll or a failed addView clears it.
     */
    private boolean floatingShowing = false;
    private AppLifecyclerListener lifecycleListener;
    private ArrayList<IOnVideoStatusListener> listeners = new ArrayList<>();
    private boolean appInBackground = false;//后台了
    /**
     * Lets the call-idle branch restart only playback that the call listener itself paused, not
     * playback the user paused.
     */
    private boolean pausedByCall = false;//电话打进来暂停播放的
    private boolean completed = false;//播放完成
    private boolean anchorLeave = false;//主播暂时离开
    private volatile boolean appBackgroundPending = false;

    private VideoStatus videoStatus = VideoStatus.VIDEO_NORMAL_STATUS;

    /**
     * 是否允许后台播放，默认是不允许的，这个开关只切到后台后，有效果
     */
    private boolean backgroundPlayAllowed = false;

    /**
     * Cleared only by clearResumePending or releaseAll, so callers can check it later to decide
     * whether to resume.
     */
    private boolean resumePending = false;//收到播放器启动广播后置为true
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private JSONObject layoutConfig;
    private String bizCode;
    private MediaAspectRatio aspectRatio;

    private IPowerMessageConnector powerMessageConnector;

    public static final String ACTION_START = "com.taobao.avplayer.start";
    private static final String TAG = "VideoViewManager";

    /**
     * With no application context the constructor returns at once, leaving no broadcast receiver,
     * no background listener and no call listener; releaseAll copes with that through its null
     * checks and try blocks.
     */
    private VideoViewManager() {
        Context context = LiveSdkManager.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(startReceiver, new IntentFilter(ACTION_START));

        IAppBackgroundStrategy appBackgroundStrategy = LiveSdkManager.getInstance().getAppBackgroundStrategy();
        if (appBackgroundStrategy != null) {
            appBackgroundStrategy.setAppBackgroundListener(new IAppBackgroundStrategy.IAppBackgroundListener() {
                @Override
                public void onAppInBackgroud() {
                    // Without overlay permission the floating window cannot stay visible, so
                    // playback is stopped unless background play was allowed; pauseForBackground
                    // acts only when a floating view exists.
                    if (!PermissonUtils.hasOverlayPermission()) {//无权限，回到后台就暂停播放
                        if (!isBackgroundPlayAllowed()) {
                            pauseForBackground();
                        }
                    }
                    if (lifecycleListener != null) {
                        lifecycleListener.onAppInBackgroud();
                    }

                    // When background play is allowed, only the floating window is hidden and the
                    // player keeps running.
                    if (isBackgroundPlayAllowed() && floatingView != null) {
                        floatingView.setVisibility(View.GONE);
                    }
                    appInBackground = true;
                    appBackgroundPending = true;
                }

                @Override
                public void onAppInForeground() {
                    if (lifecycleListener != null) {
                        lifecycleListener.onAppInForegroud();
                    }
                    appInBackground = false;
                    appBackgroundPending = false;
                }
            });
        }

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both pause a playing player and set pausedByCall; idle restarts it
        // only when that flag is set and the player is not already playing, then clears the flag.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (mediaPlayCenter == null) {
                    return;
                }
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayCenter.isPlaying()) {
                            mediaPlayCenter.pause();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (mediaPlayCenter.isPlaying()) {
                            mediaPlayCenter.pause();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (!mediaPlayCenter.isPlaying() && pausedByCall) {
                            mediaPlayCenter.start();
                            pausedByCall = false;
                        }
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Any exception from listen is swallowed, so the manager then runs without call-based
        // pausing.
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    /**
     * Copies the stream's pushFeature onto the player as its media source type; returns quietly
     * when the model, its video info or the player is missing.
     */
    private void applyMediaSourceType(TBLiveDataModel tbLiveDataModel) {
        if (tbLiveDataModel == null) {
            return;
        }
        VideoInfo videoInfo = tbLiveDataModel.mVideoInfo;
        if (videoInfo == null || mediaPlayCenter == null) {
            return;
        }
        mediaPlayCenter.setMediaSourceType(videoInfo.pushFeature);
    }

    /**
     * Does nothing unless a floating view exists, so background pausing applies only while the
     * player may be showing in the floating window.
     */
    private void pauseForBackground() {
        if (floatingView == null) {
            return;
        }
        pauseOrReleasePlayer();
    }

    /**
     * On a local ACTION_START broadcast, this player is paused or released and resumePending is
     * raised so the owner can resume it later.
     */
    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ACTION_START)) {
                pauseOrReleasePlayer();
                resumePending = true;
            }
        }
    };


    /**
     * Listeners are told first, even while the app is in the background; the player itself is only
     * restarted in the foreground.
     */
    public void handleAnchorBack() {
        anchorLeave = false;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onAnchorBack();
            }
        }
        if (appInBackground) {
            return;
        }
        // When the floating window is showing but not playing, the player is left untouched;
        // otherwise a player in VIDEO_NORMAL_STATUS is set up again, since handleAnchorLeave
        // released it, and then started.
        if (isFloatingShowing() && !isPlaying2()) {

        } else {
            if (mediaPlayCenter != null && videoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }
        }
    }

    /**
     * The anchorLeave flag is later passed to a newly shown floating window through
     * setAnchorLeave.
     */
    public void handleAnchorLeave() {
        anchorLeave = true;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onAnchorLeave();
            }
        }
        // Releases rather than pauses, and only in VIDEO_NORMAL_STATUS; handleAnchorBack relies on
        // setup() to rebuild the player afterwards.
        if (mediaPlayCenter != null && videoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mediaPlayCenter.release();
        }
    }

    /**
     * Marks playback completed so restoreToParent will not auto-start the player again.
     */
    public void handleEnd() {
        completed = true;
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onEnd();
            }
        }
    }

    public void handleNetworkChange(boolean isConnected, boolean isWifi) {
        if (listeners != null && listeners.size() > 0) {
            for (IOnVideoStatusListener listener : listeners) {
                listener.onNetworkChange(isConnected, isWifi);
            }
        }
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public boolean isResumePending() {
        return resumePending;
    }

    /**
     * False when no player exists, so callers need no null check.
     */
    public boolean isPlaying2() {
        return mediaPlayCenter != null && mediaPlayCenter.isPlaying();
    }

    public void pause2() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.pause();
        }
    }

    /**
     * Ignores null and duplicate listeners; on a manager that has been through releaseAll the list
     * is null and the call returns silently.
     */
    public void addListener(IOnVideoStatusListener listener) {
        if (listeners == null) {
            return;
        }
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Position is passed unchanged to the player; nothing happens when there is no player.
     */
    public void seekTo(int position) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.seekTo(position);
        }
    }

    /**
     * Callbacks are invoked in registration order from this manager's handle methods and from the
     * player lifecycle listener set up in initPlayer.
     */
    public interface IOnVideoStatusListener {
        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onInfo(IMediaPlayer mp, long what, long extra, Object audioSessionId);

        void onVideoClick(int fromType, int toType, int direct, int offsetX, int offsetY, String url);

        void onSurfaceCreated();

        void onStart();

        void onPause();

        void onPrepared();

        void onCompletion();


        void onAnchorLeave();

        void onAnchorBack();

        void onNetworkChange(boolean isConnected, boolean isWifi);

        void onEnd();
    }

    /**
     * Replaces any previous listener; only one lifecycle listener is held, and releaseAll clears
     * it.
     */
    public void setLifecycleListener(AppLifecyclerListener appLifecycleListener) {
        this.lifecycleListener = appLifecycleListener;
    }

    /**
     * Null, unknown listeners and a released manager are all ignored.
     */
    public void removeListener(IOnVideoStatusListener listener) {
        if (listeners == null) {
            return;
        }
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface AppLifecyclerListener {
        /**
         * 在回到前台的时候调用
         */
        void onAppInForegroud();

        /**
         * 在退到后台的时候调用
         */
        void onAppInBackgroud();
    }

    /**
     * Read only when the app goes to the background, to decide whether to pause and whether to
     * hide the floating window.
     */
    public void setBackgroundPlayAllowed(boolean backgroundPlayAllowed) {
        this.backgroundPlayAllowed = backgroundPlayAllowed;
    }

    public boolean isBackgroundPlayAllowed() {
        return backgroundPlayAllowed;
    }

    /**
     * The ratio is stored for restoreToParent and then applied both to the player and to the
     * view's layout parameters.
     */
    public void setAspectRatio(MediaAspectRatio mediaAspectRatio) {
        this.aspectRatio = mediaAspectRatio;
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMediaAspectRatio(mediaAspectRatio);
        }
        applyAspectRatio(mediaAspectRatio);
    }

    /**
     * The old connector is unregistered before the new one is registered, so only one connector
     * holds this manager at a time; releaseAll unregisters the last one.
     */
    public void setPowerMessageConnector(IPowerMessageConnector powerMessageConnector) {
        IPowerMessageConnector oldOne = this.powerMessageConnector;
        if (oldOne != null) {
            oldOne.onUnregisterPowerMessage(this);
        }
        this.powerMessageConnector = powerMessageConnector;
        this.powerMessageConnector.onRegisterPowerMessage(this);
    }

    public interface IPowerMessageConnector {
        void onRegisterPowerMessage(VideoViewManager manager);

        void onUnregisterPowerMessage(VideoViewManager manager);
    }

    /**
     * Re-applies the layout at once using DW_FIT_CENTER, the only ratio for which applyAspectRatio
     * reads layoutConfig.
     */
    public void setLayoutConfig(JSONObject config) {
        this.layoutConfig = config;
        applyAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
    }

    /**
     * setup() comes before start(), so this also works after the player was released.
     */
    public void startPlayback() {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setup();
            mediaPlayCenter.start();
        }
    }

    /**
     * Any exception from removeView or destroy is swallowed, and floatingView then stays set.
     */
    public void restoreToParent(Context context, boolean startPlayer) {
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            } catch (Exception e) {

            }
        }
        // Runs only when showFloatingWindow recorded a parent; a player that was released to null
        // is first recreated by obtainPlayer, which also detaches its view.
        if (parentContainer != null) {
            if (mediaPlayCenter == null) {
                obtainPlayer(context);
            }
            // The view may still belong to another container, and a view cannot have two parents,
            // so it is detached first.
            ViewGroup oldContainerView = (ViewGroup) mediaPlayCenter.getView().getParent();
            if (oldContainerView != null) {
                oldContainerView.removeView(mediaPlayCenter.getView());
            }

            ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the video beneath the container's other children, such as overlays.
            parentContainer.addView(mediaPlayCenter.getView(), 0, lparams);
            applyAspectRatio(aspectRatio);
            // Auto-start is skipped when the caller asks for none, when the player is already
            // playing, or when playback completed.
            if (startPlayer && !mediaPlayCenter.isPlaying() && !completed) {
                mediaPlayCenter.setup();
                mediaPlayCenter.start();
            }

            floatingShowing = false;
        }
    }

    /**
     * Returns false without changes unless a player exists and is playing. Otherwise it detaches
     * the player view from its page, wraps it in a FloatingVideoView and adds that to the window
     * manager at the bottom-right corner of the screen.
     */
    public boolean showFloatingWindow(Context context, String playUrl, int type, boolean isHostLeave) {
        if (mediaPlayCenter == null || !mediaPlayCenter.isPlaying()) {
            return false;
        }
        floatingShowing = true;
        parentContainer = (ViewGroup) mediaPlayCenter.getView().getParent();
        if (parentContainer != null) {
            parentContainer.removeView(mediaPlayCenter.getView());
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // An existing floating view is reused, and the click listener is attached only when the
        // view is created, so its page name and URL come from that first call; type 1 maps to
        // "replay", any other value to "living".
        if (floatingView == null) {
            floatingView = new FloatingVideoView(context, mediaPlayCenter, isHostLeave);
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pageName = "living";
                    if (type == 1) {
                        pageName = "replay";
                    }
                    ISmallWindowStrategy smallWindowStrategy = LiveSdkManager.getInstance().getSmallWindowStrategy();
                    if (smallWindowStrategy != null) {
                        smallWindowStrategy.onSmallWindowClick(v, playUrl, pageName);
                    }
                }
            });
        }
        floatingView.setType(type);
        floatingView.setAnchorLeave(anchorLeave);
        // The cached layout parameters are shared and mutated here, so each call overwrites the
        // size and position from the previous one.
        WindowManager.LayoutParams windowParams = getFloatingLayoutParams();
        int videoWidth = 0;
        int videoHeight = 0;
        if (mediaPlayCenter != null) {
            videoWidth = mediaPlayCenter.getVideoWidth();
            videoHeight = mediaPlayCenter.getVideoHeight();
            mediaPlayCenter.blockTouchEvent(false);
        }
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // In portrait the window height is a third of the screen width and the width follows the
        // video ratio; for example, screen 1080x1920 and video 720x1280 give height 360 and width
        // 360*720/1280 = 202 after integer division.
        if (videoWidth > 0 && videoHeight > 0) {
            if (screenHeight > screenWidth) {
                windowParams.height = screenWidth / 3;
                windowParams.width = windowParams.height * videoWidth / videoHeight;
            } else {
                windowParams.width = screenHeight / 3;
                windowParams.height = windowParams.width * videoHeight / videoWidth;
            }
        } else {
            // Without a video size, a 9:16 ratio is assumed; on a 1920x1080 landscape screen the
            // width is 1080/3 = 360 and the height is 360*9/16 = 202.
            if (screenHeight > screenWidth) {
                windowParams.height = screenWidth / 3;
                windowParams.width = windowParams.height * 9 / 16;
            } else {
                windowParams.width = screenHeight / 3;
                windowParams.height = windowParams.width * 9 / 16;
            }
        }


        // With gravity LEFT|TOP, x and y are measured from the top-left. If the margin comes to 36
        // px, a width of 202 becomes 274, x = 1080-274 = 806, and y = 1920-360-252 = 1308, leaving
        // seven margins above the bottom edge.
        int margin = DisplayUtils.dip2px(context, 12.0F);
        windowParams.width += margin * 2;
        windowParams.x = screenWidth - windowParams.width;
        windowParams.y = screenHeight - windowParams.height - margin * 7;
        // addView() can fail, for instance when overlay permission is missing. The result is then
        // false, floatingShowing is cleared and the player view goes back to its parent.
        try {
            windowManager.addView(floatingView, windowParams);
            return true;
        } catch (Exception e) {
            floatingView.destroy();
            floatingView = null;
            floatingShowing = false;
            restoreToParent(context, false);
        }
        return false;
    }

    /**
     * Ignored when no floating window exists.
     */
    public void updateFloatingLinkState(boolean isLink) {
        if (floatingView == null) {
            return;
        }
        floatingView.updateLinkLiveState(isLink);
    }

    /**
     * Only DW_FIT_CENTER with a layoutConfig uses configured bounds; any other ratio, including
     * null, makes the view fill its parent with zero margins.
     */
    public void applyAspectRatio(MediaAspectRatio mediaAspectRatio) {
        if (mediaPlayCenter != null) {
            // This cast expects the view's current layout parameters to be FrameLayout ones.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mediaPlayCenter.getView().getLayoutParams();
            if (layoutConfig != null && mediaAspectRatio == MediaAspectRatio.DW_FIT_CENTER) {
                int width = layoutConfig.getIntValue("width");
                int height = layoutConfig.getIntValue("height");
                int top = layoutConfig.getIntValue("top");
                int left = layoutConfig.getIntValue("left");
                // A width or height of 0, which is also what getIntValue gives for a missing key,
                // keeps the current value, while top and left are always written.
                if (width != 0) {
                    lp.width = width;
                }
                if (height != 0) {
                    lp.height = height;
                }
                lp.topMargin = top;
                lp.leftMargin = left;
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.topMargin = 0;
                lp.leftMargin = 0;
            }
            mediaPlayCenter.getView().requestLayout();
        }
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    /**
     * Anchor leave and anchor back act on the player only while this is VIDEO_NORMAL_STATUS;
     * releaseAll resets it to that value.
     */
    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }


    public void clearResumePending() {
        resumePending = false;
    }

    /**
     * The floating window is hidden in either case. Low-end devices release the player, presumably
     * to free decoder resources, and later need setup() before start(); other devices just pause.
     */
    public void pauseOrReleasePlayer() {
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
        if (mediaPlayCenter != null) {
            if (DeviceUtils.isLowDevice()) {
                mediaPlayCenter.release();
            } else {
                mediaPlayCenter.pause();
            }
        }
    }

    /**
     * An empty bizCode keeps the previous one, and both values reach the player only if
     * obtainPlayer has to create it.
     */
    public MediaPlayCenter prepareMediaPlayer(Context context, String bizCode, boolean lowDeviceFirstRender) {
        if (!TextUtils.isEmpty(bizCode)) {
            this.bizCode = bizCode;
        }
        this.lowDeviceFirstRender = lowDeviceFirstRender;
        return obtainPlayer(context);
    }

    private boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * On API 24 and later this returns true. Below that it returns true only when
     * SYSTEM_ALERT_WINDOW is granted and the API is below KitKat, and false on NoSuchMethodError.
     */
    private boolean canUseOverlayWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        try {
            int ret = ContextCompat.checkSelfPermission(LiveSdkManager.getInstance().getApplicationContext(), "android.permission.SYSTEM_ALERT_WINDOW");
            if (ret == PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return true;
            }
        } catch (NoSuchMethodError noSuchMethodError) {
            return false;
        }
        return false;
    }


    /**
     * Tears down the call listener, floating window, player, listeners, broadcast receiver and
     * connector, then resets the state fields and drops the singleton.
     */
    public void releaseAll() {
        videoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
        lifecycleListener = null;
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneStateListener = null;
        }
        // Exceptions from removing the window view are swallowed, so the player release below
        // still runs.
        try {
            if (floatingView != null && windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            }
        } catch (Exception e) {
        }
        // The player is released before it is destroyed.
        if (mediaPlayCenter != null) {
            mediaPlayCenter.release();
            mediaPlayCenter.destroy();
            mediaPlayCenter = null;
        }

        floatingShowing = false;
        // Setting the list to null makes addListener and removeListener no-ops on this released
        // instance.
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        try {
            LocalBroadcastManager.getInstance(LiveSdkManager.getInstance().getApplicationContext()).unregisterReceiver(startReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (powerMessageConnector != null) {
            powerMessageConnector.onUnregisterPowerMessage(this);
        }

        windowParams = null;
        parentContainer = null;
        // Clearing the singleton means the next getInstance constructs and registers a fresh
        // manager instead of returning this torn-down one.
        sInstance = null;
        completed = false;
        anchorLeave = false;
        appInBackground = false;
        floatingShowing = false;
        windowManager = null;

        backgroundPlayAllowed = false;

        bizCode = null;
        resumePending = false;
    }

    /**
     * floatingShowing is cleared even when removal throws or no floating view exists.
     */
    public void removeFloatingView() {
        try {
            if (floatingView != null && windowManager != null) {
                windowManager.removeView(floatingView);
                floatingView.destroy();
                floatingView = null;
            }
        } catch (Exception e) {

        }
        floatingShowing = false;
    }

    /**
     * Built once and cached; showFloatingWindow then changes its size and position on every call.
     */
    public WindowManager.LayoutParams getFloatingLayoutParams() {
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from API 26,
            // otherwise TYPE_SYSTEM_ALERT when canUseOverlayWindow allows it, else TYPE_TOAST.
            if (isOreoOrLater()) {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;// 系统提示类型,重要
            } else if (canUseOverlayWindow()) {
                windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            windowParams.format = 1;
            // With these flags, touches outside the small window pass to the windows behind it and
            // it never takes key focus.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return windowParams;
    }

    /**
     * Creates the player when needed and always detaches its view from any current parent, so the
     * caller can add it anywhere.
     */
    private MediaPlayCenter obtainPlayer(Context context) {
        if (mediaPlayCenter == null) {
            initPlayer(context);
        }
        ViewGroup containerView = (ViewGroup) mediaPlayCenter.getView().getParent();
        if (containerView != null) {
            containerView.removeView(mediaPlayCenter.getView());
        }
        return mediaPlayCenter;
    }

    /**
     * Creation order matters: the user id, bizCode and low-device flag are set on the new player
     * before its view and lifecycle listener are configured.
     */
    private void initPlayer(Context context) {
        mediaPlayCenter = new MediaPlayCenter(context);
        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setBusinessId("TBLive");
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            mediaPlayCenter.setUserId(loginStrategy.getUserId());
        }
        if (!TextUtils.isEmpty(bizCode)) {
            mediaPlayCenter.setBizCode(bizCode);
        }
        mediaPlayCenter.setLowDeviceFirstRender(lowDeviceFirstRender);
        mediaPlayCenter.getView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // Media info, error and prepared events reset completed, and completion sets it;
        // restoreToParent reads this flag to decide whether to restart playback.
        mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaSeekTo(int direction) {

            }

            @Override
            public void onMediaClose() {

            }

            @Override
            public void onMediaPlay() {

            }

            @Override
            public void onMediaPause(boolean isPlaying) {
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onPause();
                    }
                }
            }

            @Override
            public void onMediaProgressChanged(int currentProgress, int videoDuration, int bufferPercent) {

            }

            @Override
            public void onMediaInfo(IMediaPlayer mp, long what, long extra, long audioSessionId, Object obj) {
                completed = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onInfo(mp, what, extra, obj);
                    }
                }
            }

            @Override
            public void onMediaError(IMediaPlayer mp, int what, int percent) {
                completed = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onError(mp, what, percent);
                    }
                }
            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {
                completed = false;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onPrepared();
                    }
                }
            }

            @Override
            public void onMediaComplete() {
                completed = true;
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onCompletion();
                    }
                }
            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {

            }

            @Override
            public void onMediaStart() {
                if (listeners != null && listeners.size() > 0) {
                    for (IOnVideoStatusListener listener : listeners) {
                        listener.onStart();
                    }
                }
            }
        });

    }


    public MediaPlayCenter getMediaPlayer() {
        return mediaPlayCenter;
    }

    public JSONObject getLayoutConfig() {
        return layoutConfig;
    }

    /**
     * Returns an empty string rather than null when no player exists.
     */
    public String getPlayUrl() {
        if (mediaPlayCenter != null) {
            return mediaPlayCenter.getMediaPlayUrl();
        }
        return "";
    }

    public boolean isFloatingShowing() {
        return floatingShowing;
    }
}
