/*
 * Hosts a map view for the chosen SDK inside a FrameLayout and forwards lifecycle and child-view
 * calls to it. Construction runs init, which picks the map SDK (from the options when given, else
 * MapSDKUtils.resolveMapSdk), times the subclass's onCreateMapView, and shows an error text view
 * if that throws. After creation, mSDKNode is the shared handle that every forwarding method
 * checks for null, so with no node those calls do nothing. Touch dispatch can record press state,
 * onMeasure can clamp the size to the window, and the first attach to a window sends creation and
 * render analytics events.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;


import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.RVAMapOptions;
import maptrack.Analytics;
import maptrack.AnalyticsEvent;
import mapconfig.TraceUtils;

@SuppressLint("DisplayMetricsDetector")
public abstract class BaseMapView extends FrameLayout implements MapSDKContext, IMapSDKNode<IMapView> {
    /**
     * Meant to be set by onCreateMapView; it stays null if creation fails before assigning it, and
     * the forwarding methods below then do nothing or return null or 0.
     */
    public IMapView mSDKNode;

    /**
     * The press flag and down time are updated only while mDetectGesture is true; otherwise they
     * keep their last values.
     */
    public boolean mPressed;
    public long mPressedTime;
    public boolean mDetectGesture;
    public boolean mCreateMapFailed;

    public MapSDK mMapSDK;
    public RVAMap mAMap;

    private boolean mMatchScreenSize;
    private boolean mCreateMapTracked;
    public long mCreateBeginTime;
    public long mCreateEndTime;

    public RVAMapOptions mMapOptions;

    /**
     * Runs from the BaseMapView constructor, before any field initializer of the subclass has run,
     * so subclass fields still hold their default values here.
     */
    public abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyle);

    public BaseMapView(Context context) {
        this(context, (AttributeSet)null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mMapOptions is assigned before init so that init takes the SDK from these options instead of
     * resolving one.
     */
    public BaseMapView(Context context, RVAMapOptions rvaMapOptions) {
        super(context);
        mMapOptions = rvaMapOptions;
        init(context, null, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // The null check keeps an SDK that was already chosen; on the first init it is null, so
        // one is picked here.
        if (mMapSDK == null) {
            mMapSDK = mMapOptions != null ? mMapOptions.getMapSDK() : MapSDKUtils.resolveMapSdk();
        }

        mCreateBeginTime = System.currentTimeMillis();
        // Any Throwable, errors included, is caught, so a failed creation leaves a visible message
        // instead of propagating out of the constructor. The begin and end times are recorded
        // either way.
        try {
            onCreateMapView(context, attrs, defStyle);
        } catch (Throwable e) {
            mCreateMapFailed = true;
            RVLogger.e("BaseMapView", e);
            showMapErrorMessage();
        }
        mCreateEndTime = System.currentTimeMillis();
    }

    private void showMapErrorMessage() {
        // Clears any partial map view the subclass added before failing, then fills the frame with
        // a full-size centred message.
        removeAllViews();
        TextView messageView = new TextView(getContext());
        messageView.setBackgroundColor(0xFFE1DDDC);
        messageView.setTextColor(0xFF565656);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("地图加载失败，请稍后再试。");
        messageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(messageView);
    }

    public void setDetectGesture(boolean detectGesture) {
        mDetectGesture = detectGesture;
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    public long getPressedTime() {
        return mPressedTime;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDetectGesture) {
            // Compares the raw action, so the pointer-down and pointer-up of extra fingers match
            // none of these cases and leave the flag unchanged. The event is always passed on to
            // super afterwards.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL: {
                    mPressed = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mPressed = false;
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    mPressed = true;
                    mPressedTime = ev.getDownTime();
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public RVAMap getMap() {
        // The wrapper is created lazily and cached. While the node or its map is null nothing is
        // cached, so a later call tries again.
        if (mAMap == null) {
            IAMap amap = mSDKNode != null ? mSDKNode.getMap() : null;
            if (amap != null) {
                mAMap = new RVAMap(amap);
            }
        }
        return mAMap;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    public void loadWorldVectorMap(boolean loadWorldVectorMap) {
        if (mSDKNode != null) {
            mSDKNode.loadWorldVectorMap(loadWorldVectorMap);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The clamp applies only when match-screen-size is on and the view's context is an
        // Activity with a window.
        if (!mMatchScreenSize) {
            return;
        }

        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        int decorWidth = decorView.getWidth();
        int decorHeight = decorView.getHeight();
        int decorSize = decorWidth * decorHeight;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Skips when the decor view is not laid out yet (area 0) or when the measured area fits
        // inside the window's area. The check compares areas, not each side.
        if (decorSize <= 0 || measuredWidth * measuredHeight <= decorSize) {
            return;
        }

        RVLogger.d("BaseMapView", "measure size overflow: "
                + measuredWidth + "," + measuredHeight + " > " + decorWidth + "," + decorHeight);
        // Example with a 1080x1920 decor (area 2073600): measured 1200x2000 becomes 1080 wide and
        // 2073600/1080 = 1920 high. Measured 1000x2500 keeps width 1000 and gets 2073600/1000 =
        // 2073 high, so the area ends up no larger than the window's.
        int newMeasuredWidth = measuredWidth > decorWidth
                ? decorWidth
                : measuredWidth;
        int newMeasuredHeight = measuredWidth > decorWidth
                ? (decorSize / decorWidth)
                : (decorSize / measuredWidth);
        setMeasuredDimension(newMeasuredWidth, newMeasuredHeight);
        // Children are measured again at the clamped size so the embedded map view matches the
        // corrected frame.
        measureChildren(MeasureSpec.makeMeasureSpec(newMeasuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.EXACTLY));
        RVLogger.d("BaseMapView", "fix measure size after overflow: "
                + newMeasuredWidth + "," + newMeasuredHeight);
    }

    private View getDecorView() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return null;
        }

        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return null;
        }

        return activity.getWindow().getDecorView();
    }

    public void setMatchScreenSize(boolean fullScreen) {
        mMatchScreenSize = fullScreen;
    }

    public boolean isMatchScreenSize() {
        return mMatchScreenSize;
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    public void setCreateMapTracked(boolean tracked) {
        mCreateMapTracked = tracked;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag is set before sending, so the events go out once even if sending throws, unless
        // setCreateMapTracked(false) clears the flag. Calling setCreateMapTracked(true) before
        // attach suppresses them.
        if (!mCreateMapTracked) {
            mCreateMapTracked = true;

            try {
                Context context = getContext();
                // Both events share one trace id. The createMap duration is the time init spent in
                // onCreateMapView.
                String traceId = TraceUtils.getTraceId();
                // createMap 事件
                Analytics.send(new AnalyticsEvent.AnalyticsEventBuilder(context)
                        .setEventSource()
                        .setTraceId(traceId)
                        .setEventName("createMap")
                        .setDuration(String.valueOf(mCreateEndTime - mCreateBeginTime))
                        .setMapType(is2dMapSdk() ? "1" : "0")
                        .build());

                // renderMap 事件
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(context);
                builder.markStart();
                builder.setTraceId(traceId);
                builder.setPageName("renderMap");
                // The result code differs between failed and successful creation. The SDK type
                // falls back to an empty string when no node was created.
                builder.setResult(mCreateMapFailed ? "2" : "1");
                builder.setBizType("2");
                builder.setSdkType(String.valueOf(mSDKNode != null ? mSDKNode.getMapSDK() : ""));
                Analytics.send(builder.build());
            } catch (Exception e) {
                RVLogger.e("BaseMapView", e);
            }

        }
    }

    /**
     * Each lifecycle call reaches the map node only when it exists. The host has to call these
     * methods itself, since nothing here hooks into the Activity lifecycle.
     */
    public void onCreate(Bundle bundle) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(bundle);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(bundle);
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    /**
     * Views go into the map node rather than into this frame. Without a node the view is dropped
     * without notice.
     */
    public void addTargetView(View view, ViewGroup.LayoutParams layoutParams) {
        if (mSDKNode != null) {
            mSDKNode.addView(view, layoutParams);
        }
    }

    public void removeTargetView(View view) {
        if (mSDKNode != null) {
            mSDKNode.removeView(view);
        }
    }

    /**
     * Reports the node's children, not this frame's; the result is 0, or null for
     * getTargetChildAt, when there is no node.
     */
    public int getTargetChildCount() {
        return mSDKNode != null ? mSDKNode.getChildCount() : 0;
    }

    public View getTargetChildAt(int i) {
        return mSDKNode != null ? mSDKNode.getChildAt(i) : null;
    }

    @Override
    public IMapView getSDKNode() {
        return mSDKNode;
    }
}
