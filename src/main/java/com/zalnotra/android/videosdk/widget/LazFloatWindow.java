/*
 * Shows a video in a small floating panel window added through the WindowManager, pinned to the
 * top-right corner and sized by the video's orientation. newInstance computes the size and builds
 * the view tree. addFloatView then attaches the window and starts playback, creating an internal
 * LazPlayerController only if none was passed to setPlayController beforehand. A tap goes to a
 * caller's OnClickListener if one is set; otherwise it starts playback, or switches the chosen
 * controller to full screen while playing. enableDrag moves the window by rewriting the shared
 * wmParams, and removeFloatView detaches it, releases the video and destroys only the internal
 * controller.
 */
package com.zalnotra.android.videosdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnotra.android.videosdk.R;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.utils.UiUtils;

/***
 * 小窗播放
 */

public class LazFloatWindow {
    /**
     * Window params shared by addFloatView and the drag handler, which edits x and y in place and
     * pushes them again with updateViewLayout.
     */
    private   WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout = null;
    private Context  mContext;
    private LazVideoView mVideoView;

    private int mViewWidth;
    private int mViewHeight;

    private WindowManager mWindowManager;
    private OnClickListener mListener;

    /**
     * Controller created by play() when no external one exists; this window owns it and destroys
     * it in removeFloatView.
     */
    private LazPlayerController mController=null;
    /**
     * Controller supplied through setPlayController; preferred over mController for taps and
     * onResume, and never destroyed here.
     */
    private LazPlayerController  mExternalController=null;
    private FloatWindowModel mParams;

    private LazFloatWindow(Context context, FloatWindowModel params){
         this.mParams=params;
         this.mContext=context;
        calculateWindowSize(params.mVideoWidth,params.mVideoHeight);
        init();
    }


    /**
     * Picks the size from the video's orientation: equal sides give a 100dp square, wider video
     * gives 144x81dp and taller video gives 81x144dp, and each side then gains the padding
     * dimension twice. For example, a 1920x1080 video takes the landscape branch. This must run
     * before init, which copies the sizes into wmParams.
     */
    private void calculateWindowSize(int width,int height){
        // 首先 根据视频大小 来确定小窗是横屏的 还是竖屏的
        int radioPadding=mContext.getResources().getDimensionPixelSize(R.dimen.float_window_padding);
        if(width==height){
            mViewHeight=mViewWidth=UiUtils.dpToPx(mContext,100)+radioPadding*2;
        }else if(width>height){
            mViewWidth=UiUtils.dpToPx(mContext,144)+radioPadding*2; // 横屏的宽度
            mViewHeight=UiUtils.dpToPx(mContext,81)+radioPadding*2; // 横屏的高度
        }else{
            mViewHeight=UiUtils.dpToPx(mContext,144)+radioPadding*2; // 竖屏的高度
            mViewWidth=UiUtils.dpToPx(mContext,81)+radioPadding*2; // 竖屏的宽度
        }
    }

    private void init(){
        wmParams = new WindowManager.LayoutParams();
        mWindowManager=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not touch-modal lets touches outside the small window reach the activity behind it, and
        // not focusable keeps key input with that activity.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x counts from the right edge, so mRightMargin and the drag math
        // treat a larger x as further left.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;

        // 设置悬浮窗口长宽数据
        wmParams.width = mViewWidth;
        wmParams.height = mViewHeight;
        wmParams.x=mParams.mRightMargin;
        wmParams.y=mParams.mTopMargin;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the root becomes the window's own view when
        // addFloatView hands it to the WindowManager.
        mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.vs_float_window_player, null);
        FrameLayout mLayout=mFloatLayout.findViewById(R.id.float_layout);
        mVideoView=new LazVideoView(mContext);
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.addView(mVideoView);
        mFloatLayout.findViewById(R.id.video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatView();
            }
        });
        mFloatLayout.findViewById(R.id.video_close).bringToFront();
        mFloatLayout.findViewById(R.id.video_close).requestLayout();
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller's listener replaces the default tap behaviour entirely.
                if(mListener!=null){
                    mListener.onClick(mFloatLayout);
                }else{
                    // A tap on a paused video resumes it. A tap while playing enters full screen,
                    // in landscape when the video is wider than tall, and does nothing if the
                    // player is already full screen.
                    LazPlayerController mLazPlayerController = ( (mExternalController!=null) ? mExternalController :mController);
                    if(!mVideoView.isPlaying()){
                        mVideoView.start();
                    }else{
                        if(!mLazPlayerController.isFullScreen()) {
                            mLazPlayerController.toggleScreen(false, mParams.mVideoWidth>mParams.mVideoHeight);
                        }
                    }
                }
            }
        });
    }

    public static LazFloatWindow newInstance(Context context,FloatWindowModel params){
        return new LazFloatWindow(context,params);
    }

    /**
     * Passes the token and business id to the video view. It creates the internal controller only
     * when no controller exists at all, so an external controller set earlier suppresses it, and a
     * second call reuses the first one. The boolean tells the controller whether a token is
     * present.
     */
    private void play(){
        LazVideoViewParams params = new LazVideoViewParams();
        params.mToken=mParams.mToken;
        params.mBizId=mParams.mBizId;
        mVideoView.setVideoParams(params);
        if(mExternalController==null && mController==null) {
            mController = new LazPlayerController(mContext, mVideoView, !TextUtils.isEmpty(params.mToken));
            mController.enableTap(false);
            mController.setDefaultControllerHolder();
        }
        mVideoView.start();
    }

    /**
     * Adding the same view twice makes the WindowManager throw, so check isShow before calling
     * again. Playback starts right after the window is attached.
     */
    public void addFloatView(){
        mWindowManager.addView(mFloatLayout,wmParams);
        play();
    }

    /**
     * The listener consumes every touch event, so the ordinary click never fires by itself; a
     * short tap is detected on ACTION_UP and sent again through performClick.
     */
    public void enableDrag(boolean enable){
        if(enable){
          mFloatLayout.setClickable(true);
          mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
             private   int paramX,paramY;
             private   int  lastX,lastY;
             private   long downTime;
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 switch (event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                         // Records the finger position and window offset at press time; each move
                         // is measured from these, not from the previous move event.
                         lastX = (int) event.getRawX();
                         lastY = (int) event.getRawY();
                         paramX = wmParams.x;
                         paramY = wmParams.y;
                         downTime = System.currentTimeMillis();
                         break;
                     case MotionEvent.ACTION_MOVE:
                         int dx = (int) event.getRawX() - lastX;
                         int dy = (int) event.getRawY() - lastY;
                         // dx is subtracted because x is measured from the right edge: with x=50
                         // and a 30px drag to the right, x becomes 20 and the window moves right.
                         // y grows downward from the top, so dy is added.
                         wmParams.x = paramX - dx;
                         wmParams.y = paramY + dy;
                         mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                         break;
                     case MotionEvent.ACTION_UP:
                         float endX=event.getRawX();
                         float endY=event.getRawY();
                         // A tap means less than 5px of travel on both axes within 300ms; for
                         // example, a 3px touch lasting 120ms clicks, while a 3px press lasting
                         // 400ms does not.
                         if(Math.abs(endX-lastX)<5 && Math.abs(endY-lastY)<5 && (System.currentTimeMillis()-downTime)<300){
                             mFloatLayout.performClick();
                         }
                         break;
                 }
                 return true;
             }
         });
        }else{
            // Removing the listener leaves the layout clickable, so plain clicks go through the
            // normal path again.
            mFloatLayout.setOnTouchListener(null);
        }
    }

    public LazVideoView getVideoView(){
       return this.mVideoView;
    }

    /**
     * Input for newInstance. The margins are pixel offsets from the top and right edges, and the
     * video size only decides the orientation and the full-screen direction.
     */
    public static class FloatWindowModel{
        public String  mToken;
        public int mTopMargin;
        public int mRightMargin;
        public String mBizId;
        public int    mVideoWidth;
        public int    mVideoHeight;
    }

    /**
     * The root has a window token only while attached, that is, between addFloatView and
     * removeFloatView.
     */
    public boolean isShow(){
        if(mFloatLayout!=null && mFloatLayout.getWindowToken()!=null){
            return true;
        }
        return false;
    }

    /**
     * Hides the system bars again when returning to a full-screen player; this requires mContext
     * to be an Activity.
     */
    public void onResume() {
        LazPlayerController mLazPlayerController = ( (mExternalController != null) ? mExternalController : mController);
        if(mLazPlayerController!=null && mLazPlayerController.isFullScreen()) {
            UiUtils.setSystemBarsVisibility(((Activity)mContext).getWindow().getDecorView(), false);
        }
    }

    public void pause(){
        if(mVideoView!=null ){
            mVideoView.pause();
        }
    }

    /**
     * Detaching and releasing happen only while the window is attached, so a second call skips
     * them. The internal controller is destroyed and cleared either way, while an external one is
     * left to its owner.
     */
    public void removeFloatView(){
        if(mFloatLayout.getWindowToken()!=null){
          mWindowManager.removeView(mFloatLayout);
          mVideoView.pause();
          mVideoView.release();
        }
        if(mController!=null){
            mController.destroy();
            mController=null;
        }
    }

    public void setOnClickListener(OnClickListener listener){
          this.mListener=listener;
    }

    public interface OnClickListener{
        void onClick(View view);
    }

    // 点击时切换全屏 需要将播放器控制器传递进来
    public void setPlayController(LazPlayerController controller){
        // Has an effect only before play() creates the internal controller, so call it before
        // addFloatView.
        if(this.mController==null){
            this.mExternalController=controller;
        }
    }

    public void start(){
        if(mVideoView!=null){
            mVideoView.start();
        }
    }

}
