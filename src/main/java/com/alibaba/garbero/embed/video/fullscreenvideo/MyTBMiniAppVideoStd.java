/*
 * A video player view that uses its own layout and forwards player activity to an embedded view
 * and a bridge callback. Both are held in static fields, so the last setGlobalBridge call applies
 * to every instance until clearGlobalBridge empties them. Taps, fullscreen clicks, state changes
 * and time updates go to embedview as events or play-state codes, and errors go to
 * globalJSCallback as JSON. Every forward checks for null, so once cleared the events are dropped
 * while the base player keeps working.
 */
package com.alibaba.garbero.embed.video.fullscreenvideo;


import com.alibaba.triver.embed.video.fullscreenvideo.GarberoEmbedVideoView;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

public class MyTBMiniAppVideoStd extends TBMiniAppVideoStd {

    /**
     * Static and shared by all instances. An instance's setGlobalBridge overwrites whatever
     * another instance stored.
     */
    private static BridgeCallback globalJSCallback;
    private static GarberoEmbedVideoView embedview;

    public MyTBMiniAppVideoStd(Context context) {
        super(context);
    }

    public MyTBMiniAppVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.garbero_jz_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setGlobalBridge(BridgeCallback callback, GarberoEmbedVideoView view) {
        globalJSCallback = callback;
        embedview = view;
    }

    public static void clearGlobalBridge() {
        globalJSCallback = null;
        embedview = null;
    }

    public static BridgeCallback getGlobalJSCallback() {
        return globalJSCallback;
    }

    public static GarberoEmbedVideoView getEmbedview() {
        return embedview;
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.trv_fullscreen) {
                // 2 表示当前处于全屏
                if (currentScreen == 2) {
                    // Built before super.onClick performs the toggle, so it reports the target
                    // state: fullScreen false when leaving fullscreen, true when entering. The
                    // direction is "vertical" in both branches.
                    JSONObject data = new JSONObject();
                    data.put("fullScreen", false);
                    data.put("direction", "vertical");
                    if (embedview != null) {
                        embedview.sendEvent("onFullScreenChange", data, null);
                    }
                } else {
                    JSONObject data = new JSONObject();
                    data.put("fullScreen", true);
                    data.put("direction", "vertical");
                    if (embedview != null) {
                        embedview.sendEvent("onFullScreenChange", data, null);
                    }
                }
            }
            // Runs for every clicked id. An exception from the event code or from the base handler
            // is logged and swallowed.
            super.onClick(v);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN sends onTap, with coordinates relative to this view. Every event is
        // still dispatched normally, and its result is returned unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            JSONObject data = new JSONObject();
            JSONObject position = new JSONObject();
            position.put("x", ev.getX());
            position.put("y", ev.getY());
            data.put("ptInView", position);

            if (embedview != null) {
                embedview.sendEvent("onTap", data, null);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (embedview != null) {
            // Play-state codes set by these overrides: 1 playing, 2 paused, 3 preparing, 4
            // completed.
            embedview.setPlayState(1);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (embedview != null) {
            embedview.setPlayState(2);
        }

    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (embedview != null) {
            embedview.setPlayState(4);
            // The completed state is set before handleComplete runs.
            embedview.handleComplete();

        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (embedview != null) {
            embedview.setPlayState(3);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onTimeUpdate(long position, long duration, long playDuration) {
        if (embedview != null) {
            // No time update is sent while currentState is 5.
            if(currentState == 5) {
                return;
            }

            // position, playDuration and duration are passed on as received, in whatever units the
            // caller supplies.
            JSONObject data = new JSONObject();
            data.put("currentTime", position);
            data.put("userPlayDuration", playDuration);
            data.put("videoDuration", duration);
            embedview.sendEvent("onTimeUpdate", data, null);
        }
    }

    @Override
    public void onError(int errorInfo, int errorInfo2) {
        super.onError(errorInfo, errorInfo2);
        // The base handler runs first. The JSON {"onError":{"what":..,"extra":..}} goes through
        // globalJSCallback, not embedview, and is dropped when no callback is set.
        JSONObject response = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("what", errorInfo);
        data.put("extra", errorInfo2);
        response.put("onError", data);
        if (globalJSCallback != null) {
            globalJSCallback.sendJSONResponse(response);
        }
    }

    /**
     * From here to the end, the overrides only delegate to the base class.
     */
    @Override
    public void onEvent(int event) {
        super.onEvent(event);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void startVideo() {
        super.startVideo();

    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();

    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }
}
