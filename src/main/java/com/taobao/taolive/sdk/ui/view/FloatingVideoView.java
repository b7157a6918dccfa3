/*
 * Hosts a live video player's view in a small floating window that the user can drag and tap. The
 * constructor sizes the video from its aspect ratio and adds an optional close button and a
 * status-text overlay. It then registers a status listener with VideoViewManager, which shows or
 * hides that text and releases the player on end. Touch events move the window through
 * WindowManager.updateViewLayout, and on release the window either reports a click or animates to
 * the nearer side. The window-level layout params are shared with VideoViewManager.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.utils.VideoStatus;

import live.video.sdk.base.R;
import app.toast.DensityUtil;
import live.media.player.sdk.utils.DisplayUtils;
import external.modules.live.sdk.util.LiveLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播间小窗口
 */
public class FloatingVideoView extends FrameLayout {

    private static final String TAG = FloatingVideoView.class.getSimpleName();
    /**
     * Pointer offset inside this view, captured on ACTION_DOWN, so the window's corner can follow
     * the finger without jumping. Reset to 0 on ACTION_UP.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Latest raw pointer position, with y shifted by the value computed in onTouchEvent. Used only
     * by the no-argument updateViewPosition.
     */
    private float x;
    private float y;
    private TextView mStatusHint;
    private View.OnClickListener mClickListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mWM;
    /**
     * Compared with 0 in setAnchorLeave and with 1 in onCompletion. Set only through setType.
     */
    private int mType = 0;
    private FrameLayout.LayoutParams mViedoViewParams;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private MediaPlayCenter mVideoView;
    /**
     * Laid-out width of this view, refreshed in onLayout. pullToBoundary uses it to find the
     * window's horizontal center.
     */
    private int mWidth;
    private int mScreenWidth;
    /**
     * Lowest allowed bottom edge for the video while dragging. It is screen height minus seven
     * margins, and it is recomputed on each global layout.
     */
    private int mMaxHeight;
    /**
     * Video height chosen in init, used to keep the whole video above mMaxHeight while dragging.
     */
    private int mVideoHeight;
    private final int marginSize;
    private boolean mEnalbeCloseSmallWindow;

    /**
     * Fields must be assigned before init runs, because init reads mVideoView and
     * mEnalbeCloseSmallWindow. With a null player, init returns early and no child views or
     * listener are added.
     */
    public FloatingVideoView(Context context, MediaPlayCenter videoView,
                             boolean isSupportClose) {
        super(context);
        mVideoView = videoView;
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWM = VideoViewManager.getInstance().getFloatingLayoutParams();
        marginSize = DensityUtil.dip2px(context, 12);
        mScreenWidth = DisplayUtils.getScreenWidth(context);
        // Example: a 2340 px screen with a 36 px margin gives 2340 - 252 = 2088.
        mMaxHeight = DisplayUtils.getScreenHeight(context) - (marginSize * 7);
        mEnalbeCloseSmallWindow = isSupportClose;
        init(context);
    }

    /**
     * Returns null when the engine has no data model.
     */
    private VideoInfo getVideoInfo() {
        if(TBLiveVideoEngine.getInstance().getDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getDataModel().mVideoInfo;
        }
        return null;
    }

    private void init(Context context) {
        LiveLogger.logi(TAG,"init ----");
        if (mVideoView == null) {
            return;
        }
        // A view can have only one parent, so the player view is detached from its previous
        // container before addView. Otherwise addView would throw.
        ViewGroup vp = (ViewGroup) mVideoView.getView().getParent();
        if (vp != null) {
            vp.removeView(mVideoView.getView());
        }
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        // one third of the shorter screen side
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int realheight = DisplayUtils.getScreenHeight(context);
        // Without a known video size, a 9:16 frame is used in portrait and a 16:9 frame in
        // landscape. Example: on a 1080x2340 portrait screen, height is 360 and width is 360*9/16
        // = 202 after integer division.
        if (videoWidth <= 0 || videoHeight <= 0) {
            if (realheight > screenWidth) {
                // portrait
                layout.height = layout.width = screenWidth / 3;
                layout.width = layout.height * 9 / 16;
            } else {
                // landscape
                layout.height = layout.width = realheight / 3;
                layout.height = layout.width * 9 / 16;
            }
        } else {
            if (realheight > screenWidth) {
                // portrait
                layout.height = layout.width = screenWidth / 3;
                // Portrait fixes the height and scales the width by the video's aspect ratio.
                // Example: a 1280x720 video with height 360 gives width 360*1280/720 = 640.
                layout.width = layout.height * videoWidth / videoHeight;
            } else {
                // landscape
                layout.height = layout.width = realheight / 3;
                // Landscape fixes the width at a third of the screen height and scales the height.
                // Example: a 1280x720 video with width 360 gives height 202.
                layout.height = layout.width * videoHeight / videoWidth;
            }
        }
        // Kept for the bottom clamp in updateViewPosition.
        mVideoHeight = layout.height;
        addView(mVideoView.getView(), layout);
        // The close button is a 20 dp square pinned top-right, inset 6 dp from the top and 18 dp
        // from the right.
        if (mEnalbeCloseSmallWindow) {
            // add close button
            ImageView closeView = new ImageView(context);
            closeView.setBackgroundResource(R.drawable.taolive_floating_window_close_bg);
            closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeView.setImageResource(R.drawable.taolive_close);
            int padding = DensityUtil.dip2px(context, 3f);
            closeView.setPadding(padding, padding, padding, padding);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                            // Closing does not remove this view itself; it only asks the manager
                            // to pause or release playback.
                            VideoViewManager.getInstance().pauseOrReleasePlayer();
                }
            });
            int closeSize = DensityUtil.dip2px(context, 20f);
            FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(closeSize, closeSize);
            closeLp.gravity = Gravity.RIGHT | Gravity.TOP;
            closeLp.topMargin = DensityUtil.dip2px(getContext(), 6);
            closeLp.rightMargin = DensityUtil.dip2px(getContext(), 18);
            addView(closeView, closeLp);
        }

        // The hint has the same size as the video and sits over it, hidden until a status arrives.
        // If building it throws, mStatusHint stays null, and every later use checks for null.
        try {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layout.width,
                    layout.height, Gravity.CENTER_HORIZONTAL);
            mStatusHint = new TextView(context);
            mStatusHint.setTextColor(getResources().getColor(android.R.color.white));
            mStatusHint.setGravity(Gravity.CENTER);
            mStatusHint.setBackgroundColor(getResources().getColor(R.color.taolive_floating_window_text_bg));
            mStatusHint.setTextSize(12);
            mStatusHint.setSingleLine();
            mStatusHint.setVisibility(GONE);
            addView(mStatusHint, lp);
        } catch (Exception e) {
        }
        // This registration is undone only in destroy, so destroy must be called when the window
        // is discarded.
        VideoViewManager.getInstance().addListener(mVideoStatusImpl);
    }

    /**
     * Animates the window's x over 200 ms to 0 or to mScreenWidth, whichever side the window's
     * center is on; y is left unchanged. Example: screen 1080, width 202, left 300 gives center
     * 401 < 540, so x animates to 0.
     */
    private void pullToBoundary() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        int left = params.x;
        int center = left + mWidth / 2;
        ValueAnimator animator = null;
        if (center < mScreenWidth / 2) {
            animator = ValueAnimator.ofInt(left, 0);
        } else {
            animator = ValueAnimator.ofInt(left, mScreenWidth);
        }
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int xValue = (int) animation.getAnimatedValue();
                // Uses the y captured when the animation started, so only x moves.
                updateViewPosition(xValue, params.y);
            }
        });
        animator.start();
    }

    /**
     * Applies the drag to the shared params mWM. It clamps x and y to at least 0 and keeps the
     * video's bottom at or above mMaxHeight. Example: mMaxHeight 2088 and video height 360 cap y
     * at 1728.
     */
    private void updateViewPosition() {
        mWM.x = (int) (x - mTouchX);
        mWM.y = (int) (y - mTouchY);

        if (mWM.x < 0) {
            mWM.x = 0;
        }

        if (mWM.y < 0) {
            mWM.y = 0;
        }

        if (mWM.y + mVideoHeight > mMaxHeight) {
            mWM.y = mMaxHeight - mVideoHeight;
        }

        // updateViewLayout throws if the view is not attached to the window manager; that
        // exception is swallowed here.
        try {
            windowManager.updateViewLayout(this, mWM);
        } catch (Exception e) {

        }
    }

    /**
     * Moves the window to an absolute position using this view's current window params, without
     * any clamping.
     */
    private void updateViewPosition(int x, int y) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        params.x = x;
        params.y = y;

        try {
            windowManager.updateViewLayout(this, params);
        } catch (Exception e) {

        }
    }

    /**
     * Unregisters the status listener added in init and removes an inflated link-live layout, if
     * present, from the player view.
     */
    public void destroy() {
        VideoViewManager.getInstance().removeListener(mVideoStatusImpl);
        if (mVideoView != null) {
            View linkLiveView = mVideoView.getView().findViewById(R.id.taolive_float_linklive);
            if (linkLiveView != null) {
                ((ViewGroup) mVideoView.getView()).removeView(linkLiveView);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes screen width and drag limit on every global layout pass, so later clamping and
        // edge snapping use current screen dimensions.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScreenWidth = DisplayUtils.getScreenWidth(getContext());
                mMaxHeight = DisplayUtils.getScreenHeight(getContext()) - (marginSize * 7);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the laid-out width for pullToBoundary's center calculation.
        mWidth = right - left;
        LiveLogger.logi(TAG, "mWidth = " + mWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top - 48;
        // Raw coordinates are screen-based, so the window follows the finger regardless of where
        // the window currently is.
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movements of 10 px or less on both axes are ignored, so a slightly shaky tap
                // does not move the window.
                if (Math.abs(event.getX() - mTouchX) > 10 || Math.abs(event.getY() - mTouchY) > 10) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 10 px of the down point on both axes counts as a click; any
                // larger offset snaps the window to an edge instead.
                if (Math.abs(event.getX() - mTouchX) < 10 && Math.abs(event.getY() - mTouchY) < 10) {
                    if (null != mClickListener) {
                        mClickListener.onClick(this);
                    }
                } else {
                    pullToBoundary();
                }
                // Clearing the offset means a MOVE without a preceding DOWN measures from the
                // view's corner.
                mTouchX = mTouchY = 0;
                break;
        }
        // Every event is consumed and super is never called, so clicks reach callers only through
        // the listener stored by setOnClickListener.
        return true;
    }

    /**
     * Stores the listener for the tap detection in onTouchEvent rather than handing it to View.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    public void setType(int type) {
        mType = type;
    }

    public void showLinkLive(boolean show) {
        if (show) {
            // show linklive layout
            if (mVideoView != null) {
                // Inflates the link-live layout straight into the player's view. Each call with
                // true adds another inflated copy.
                LayoutInflater.from(getContext()).inflate(R.layout.taolive_float_linklive, (ViewGroup) mVideoView.getView());
            }

        } else if (mVideoView != null) {
            // hide linklive layout
            View linkLiveView = mVideoView.getView().findViewById(R.id.taolive_float_linklive);
            // Removes only the first view found with the link-live id.
            if (linkLiveView != null) {
                linkLiveView.setVisibility(GONE);
                ((ViewGroup) mVideoView.getView()).removeView(linkLiveView);
            }
        }
    }

    /**
     * Passes isEnd through unchanged as the show flag.
     */
    public void updateLinkLiveState(boolean isEnd){
        showLinkLive(isEnd);
    }


    /**
     * The anchor-leave text is shown only when mType is 0; any other call, or any other type,
     * hides the hint.
     */
    public void setAnchorLeave(boolean anchorLeave) {
        if (mStatusHint != null) {
            // The hint text is also replaced by onInfo's buffering message, so whichever call runs
            // last decides what is visible.
            if (anchorLeave && mType == 0) {
                mStatusHint.setVisibility(View.VISIBLE);
                mStatusHint.setText(getResources().getString(R.string.taolive_video_anchor_leave));
            } else {
                mStatusHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives playback callbacks from VideoViewManager once init registers it. It drives the
     * status hint and asks the manager to release the player on completion or end.
     */
    private VideoViewManager.IOnVideoStatusListener mVideoStatusImpl = new VideoViewManager.IOnVideoStatusListener() {
        @Override
        public void onAnchorLeave() {
            LiveLogger.logi(TAG, "onAnchorLeave-----");
        }

        @Override
        public void onAnchorBack() {
            LiveLogger.logi(TAG, "onAnchorBack-----");
            // Hides the hint only when the manager reports the normal video status.
            if (mStatusHint != null && VideoViewManager.getInstance().getVideoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                mStatusHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
            LiveLogger.logi(TAG, "onInfo-----mp = " + mp + "what = " + what + " extra = " + extra);
            // Returns true whether or not the hint exists; unlisted codes fall through to the
            // default case and change nothing.
            if (mStatusHint == null) {
                return true;
            }
            switch ((int) what) {
                case 3:
                    // FIRST VIEW START
                    LiveLogger.logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                    if (mStatusHint != null) {
                        mStatusHint.setVisibility(View.GONE);
                    }
                    break;
                case 300:
                    // PLAY BUFFERING START
                    LiveLogger.logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                    if (mStatusHint != null) {
                        mStatusHint.setVisibility(View.VISIBLE);
                        mStatusHint.setText(getResources().getString(R.string.taolive_video_buffering));
                    }
                    break;
                case 301:
                    // PLAY BUFFERING END
                    LiveLogger.logd(TAG, "MEDIA_RESUME_BUFFERING:");
                    if (mStatusHint != null) {
                        mStatusHint.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Returns false without handling the error.
            return false;
        }

        @Override
        public void onCompletion() {
            LiveLogger.logi(TAG, "onCompletion-----");
            // Only when mType is 1 does completion release the player; other types leave it as is.
            if (mType == 1) {
                VideoViewManager.getInstance().pauseOrReleasePlayer();
            }
        }

        @Override
        public void onEnd() {
            LiveLogger.logi(TAG, "onEnd-----");
            // Unlike onCompletion, this releases the player for every mType.
            VideoViewManager.getInstance().pauseOrReleasePlayer();

        }

        @Override
        public void onPause() {
            LiveLogger.logi(TAG, "onPause-----");
        }

        @Override
        public void onStart() {
            LiveLogger.logi(TAG, "onStart-----");
        }

        @Override
        public void onNetworkChange(boolean needWarning, boolean isNetworkAvailable) {

        }

        @Override
        public void onVideoClick(int l, int t, int r, int b,int type, String status) {

        }

    };
}
