/*
 * Exposes live-room controls to Weex scripts under the name held in MODULE_NAME. Most methods
 * forward to the LiveSession singleton, LiveMessageHelper, VideoViewManager, OrangeConfig or the
 * host Activity. Methods marked uiThread = false run off the UI thread and return their value
 * straight to the script; the others act on views and answer, if at all, through a JSCallback. UI
 * actions first check that the Weex instance's UI context is an Activity and do nothing otherwise.
 * The only state kept here is the chat input dialog, which openInputDialog replaces and the
 * activity lifecycle hooks release.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.fans.FansLiveActivity;
import com.zalnotra.live.fans.view.LiveInputDialog;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.feature.live.R;
import app.feature.live.helper.LiveMessageHelper;
import app.feature.live.helper.LiveSession;

public class LazadaLiveModule extends WXModule {

    public final static String MODULE_NAME = "lazlive";
    public final static String TAG = LazadaLiveModule.class.getSimpleName();
    /**
     * Holds the most recently opened input dialog; openInputDialog sets it, onActivityStop
     * dismisses and clears it if showing, and onActivityDestroy clears it.
     */
    private LiveInputDialog mLiveInputDialog;

    @JSMethod(uiThread = false)
    public String getTag() {
        return TAG;
    }

    @JSMethod(uiThread = true)
    public void showOrHidePlayerProgress(JSCallback callback) {
        // Toggles rather than sets, so two calls from script bring the progress display back to
        // where it started.
        LiveSession.getInstance().togglePlayerProgress();
    }

    @JSMethod(uiThread = false)
    public int isLogin() {
        return 0;
    }

    @JSMethod
    public void sendCountValue(JSONObject jsonObject, JSCallback callback) {
        LiveMessageHelper.sendCountValue(jsonObject, callback);
    }

    @JSMethod
    public void setVideoFrameLayoutParams(JSCallback jsCallback, JSONObject params) {
        // A null params object skips both the VideoViewManager call and the acknowledgement, so
        // the script gets no reply in that case.
        if (params != null) {

            VideoViewManager.t().Q(params);

            if (jsCallback != null) {
                // Acknowledges with a null payload once the params have been handed over.
                jsCallback.invoke(null);
            }
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject getVideoBounds() {
        return LiveSession.getInstance().getVideoBounds();
    }

    @JSMethod(uiThread = false)
    public void setInterceptBack(boolean interceptBack) {
        LiveSession.getInstance().setInterceptBack(interceptBack);
    }

    @JSMethod(uiThread = false)
    public boolean isInterceptBack() {
        return LiveSession.getInstance().isInterceptBack();
    }

    @JSMethod
    public void poplayer(JSONObject params) {
        // Does nothing when the Weex instance is not hosted by an Activity, since the helper takes
        // an Activity.
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            LiveMessageHelper.popLayer(params, (Activity) mWXSDKInstance.getUIContext());
        }
    }

    @JSMethod
    public void sendPopLayerBroadcast(String biz){
    }

    @JSMethod
    public void sendTextPowerMsg(JSONObject params, JSCallback callback) {
        LiveMessageHelper.sendTextPowerMsg(params, callback);
    }

    @JSMethod
    public void sendPowerMsg(JSONObject params, String variable, JSCallback callback) {
        LiveMessageHelper.sendPowerMsg(params,variable, callback);
    }

    @JSMethod
    public void closeLive() {
        Context context = mWXSDKInstance.getUIContext();
        // Finishing the host Activity ends the live page; a non-Activity context is ignored.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JSMethod
    public void setLiveBackgroundFromAssets(String assetsUrl) {
        // The three background setters share one pattern: find the background view in the host
        // Activity, skip if the Activity is finishing or destroyed or the view is absent, and
        // print any exception instead of letting it propagate into the bridge.
        try {
            Context context = mWXSDKInstance.getUIContext();
            if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                TUrlImageView tUrlImageView = ((Activity) context).findViewById(R.id.taolive_video_background);
                if (tUrlImageView != null) {
                    // Asset paths are wrapped into an image-loader scheme URI before loading.
                    tUrlImageView.setImageUrl(SchemeInfo.wrapAsset(assetsUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void setLiveBackgroundFromResId(int resId) {
        try {
            Context context = mWXSDKInstance.getUIContext();
            if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                TUrlImageView tUrlImageView = ((Activity) context).findViewById(R.id.taolive_video_background);
                if (tUrlImageView != null) {
                    // Resource ids are wrapped the same way, so the image view can load them
                    // through its URL setter.
                    tUrlImageView.setImageUrl(SchemeInfo.wrapRes(resId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void setLiveBackgroundFromUrl(String url) {
        try {
            Context context = mWXSDKInstance.getUIContext();
            if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                TUrlImageView tUrlImageView = ((Activity) context).findViewById(R.id.taolive_video_background);
                if (tUrlImageView != null) {
                    // Unlike the asset and resource variants, the URL is passed on unchanged.
                    tUrlImageView.setImageUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void resetScreen(JSCallback callback) {
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            // Only a FansLiveActivity host can re-enter full screen; any other Activity is left as
            // it is.
            if (activity instanceof FansLiveActivity) {
                FansLiveActivity liveActivity = (FansLiveActivity) activity;
                liveActivity.enterFullScreen();
            }
        }
    }

    @JSMethod
    public void switchOrientation() {
        Context context = mWXSDKInstance.getUIContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Portrait requests landscape; landscape or undefined requests portrait. For example,
            // ORIENTATION_LANDSCAPE (2) leads to SCREEN_ORIENTATION_PORTRAIT.
            if (Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @JSMethod(uiThread = false)
    public int getOrientation() {
        // Returns the raw Configuration constant: 1 for portrait, 2 for landscape, 0 when
        // undefined.
        return mWXSDKInstance.getUIContext().getResources().getConfiguration().orientation;
    }

    @JSMethod(uiThread = false)
    public void test(JSONObject jsonObject) {
        // Logs the payload at info level as a JSON string; a null payload logs nothing.
        if (jsonObject != null) {
            Log.i(TAG, jsonObject.toJSONString());
        }
    }

    @JSMethod
    public void openInputDialog(final JSCallback sendCallback, final JSONObject jsonObject) {
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // A dialog still on screen is dismissed before the new one replaces it, so
                // repeated calls do not leave two dialogs showing.
                if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
                    mLiveInputDialog.dismiss();
                }
                mLiveInputDialog = new LiveInputDialog(activity, R.layout.live_input_dialog , jsonObject);
                mLiveInputDialog.setSendChatMsgCallback(new LiveInputDialog.OnSendChatMsgCallback() {
                    @Override
                    public void OnSendChatMsg(String sendMsg) {
                        if(sendCallback != null){
                            // Each message the user sends is passed to the script as the callback
                            // payload.
                            sendCallback.invoke(sendMsg);
                        }
                    }
                });
                mLiveInputDialog.show();
            }
        }
    }

    @JSMethod
    public void toSmallWindow(final JSCallback smallWindowCallback) {
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity activity = (Activity) mWXSDKInstance.getUIContext();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The Runnable given to LiveSession reports back to the script with a null payload
                // when LiveSession runs it.
                LiveSession.getInstance().toSmallWindow(new Runnable() {
                    @Override
                    public void run () {
                        if(smallWindowCallback != null){
                            smallWindowCallback.invoke(null);
                        }
                    }
                });
            }
        }
    }

    @JSMethod(uiThread = false)
    public String getConfig(@NonNull String group, @NonNull String key, String defaultValue) {
        // Reads a remote configuration value from OrangeConfig, with defaultValue as the fallback;
        // because it runs off the UI thread, the string returns synchronously to the script.
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    @JSMethod(uiThread = false)
    public String getFromUrl(){
        return LiveSession.getInstance().getFromUrl();
    }

    @JSMethod(uiThread = false)
    public JSONObject getLiveDetail(){
        return LiveSession.getInstance().getLiveDetail();
    }

    @JSMethod(uiThread = false)
    public boolean isGetFirstFrame(){
        return LiveSession.getInstance().isGetFirstFrame();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.i(TAG, "onActivityDestroy");
        // Only clears the reference, so the module no longer holds a dialog tied to the destroyed
        // Activity.
        mLiveInputDialog = null;
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        Log.i(TAG, "onActivityStop");
        // A dialog showing when the Activity stops is dismissed and released; a hidden one stays
        // referenced until destroy or the next openInputDialog.
        if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }
    }}
