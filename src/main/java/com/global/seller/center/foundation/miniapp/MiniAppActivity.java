/*
 * Routes /mini_app/activity to a short-lived activity that waits for mini-app initialization and
 * then launches the mini app named in its intent. onCreate passes a MiniAppInitListener to
 * MiniAppInitializer.init, and the listener shows a loading dialog at once. On complete success it
 * hides the dialog and calls openMiniApp on the UI thread; on failure it hides the dialog and
 * finishes. openMiniApp builds start parameters from the target URL, stores the URL in
 * UserPreferences, hands the URI to c_2.t and always finishes this activity. Cancelling the
 * loading dialog also finishes it.
 */
package com.global.seller.center.foundation.miniapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.triver.GarbeRoSDK;
import com.alibaba.garbero.c_2;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.log.LogHelper;

import app.miniapp.MiniAppInitializer;

import prefs.UserPreferences;

import startparams.StartParamKeys;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

@Route(path = "/mini_app/activity")
public class MiniAppActivity extends AbsBaseActivity{
    public static final String TAG = "MiniAppActivity";

    public static class MiniAppInitListener implements GarbeRoSDK.InitListener{
        /**
         * The SoftReference keeps the listener from holding the activity alive while
         * initialization runs. Each callback returns early once the activity is gone or finishing.
         */
        public SoftReference<MiniAppActivity> activityRef;

        public MiniAppInitListener(MiniAppActivity activity){
            activityRef = new SoftReference<>(activity);
            showLoading();
        }
        public void showLoading(){
            final MiniAppActivity activity = activityRef.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
            activity.runOnUiThread(() -> activity.showLazLoading());
        }

        @Override
        public void onNecessaryInitSuccess(){

        }

        @Override
        public void onCompleteInitSuccess(){
            final MiniAppActivity activity = activityRef.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
            // Posting through runOnUiThread keeps the dialog and navigation work on the main
            // thread, whichever thread delivers this callback.
            activity.runOnUiThread(() -> MiniAppActivity.MiniAppInitListener.openAppOnSuccess(activity));
        }

        @Override
        public void onInitFail(){
            final MiniAppActivity activity = activityRef.get();
            if(activity == null || activity.isFinishing()){
                return;
            }
            activity.runOnUiThread(() -> MiniAppActivity.MiniAppInitListener.finishOnFail(activity));
        }

        public static void openAppOnSuccess(MiniAppActivity activity) {
            activity.hideLoadingAndOpen();
        }

        public static void finishOnFail(MiniAppActivity activity){
            activity.dismissLoadingAndFinish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiniAppInitializer.init(new MiniAppActivity.MiniAppInitListener(this));
    }

    @Override
    public void showLazLoading(){
        super.showLazLoading();
        // Attached after super.showLazLoading, so cancelling the loading dialog finishes the
        // activity rather than leaving it waiting for initialization.
        mLazLoadingDialog.setOnCancelListener(dialog -> onLoadingCancel(dialog));
    }

    private void onLoadingCancel(DialogInterface dialog) {
        finish();
    }

    public final void hideLoadingAndOpen(){
        hideLazLoading();
        openMiniApp();
    }

    public final void dismissLoadingAndFinish(){
        hideLazLoading();
        finish();
    }

    public final void openMiniApp() {
        try {
            Intent intent = getIntent();
            // The target URL has two sources: a mini_original_url query parameter on the intent's
            // data URI, or otherwise the same key in the intent extras. In the second case the
            // extras Bundle itself is extended and used as the start parameters, and the launch
            // goes through the application context rather than this activity.
            if(intent != null && intent.getData() != null){
                String url = intent.getData().getQueryParameter("mini_original_url");
                LogHelper.debug(TAG,"url = " + url);
                Uri uri = Uri.parse(url);
                Bundle startParams = new Bundle();
                putUriParamsToBundle(uri, startParams);
                AnalyticsTracker.setNextPageProperties(StartParamKeys.pageName, null);
                UserPreferences.getInstance().putString("store_pickup_url", url);
                c_2.t(this, uri, startParams);
            } else {
                Bundle startParams = intent.getExtras();
                String url = startParams.getString("mini_original_url");
                Uri uri = Uri.parse(url);
                putUriParamsToBundle(uri, startParams);
                LogHelper.debug(TAG,"url = " + url);
                AnalyticsTracker.setNextPageProperties(StartParamKeys.pageName, null);
                UserPreferences.getInstance().putString("store_pickup_url", url);
                c_2.t(getApplicationContext(), uri, startParams);
            }
        } catch (Exception e) {
            Throwable throwable = e.getCause();
            MiniAppTracker.PageErrorTrack.trackMiniAppActivityError(throwable != null ? throwable.getMessage() : "", e.getMessage());
        } finally {
            // The finally block runs on success and failure alike, so this activity never stays
            // open after an attempt.
            finish();
        }
    }

    /**
     * Fills startParams like EmbedMiniAppActivity.copyUriParams, with two differences.
     * hideTitleBar is stored as the string "true" or "false" under StartParamKeys.hideTitleBarKey,
     * and miniapp_type is always set.
     */
    public final void putUriParamsToBundle(Uri uri, Bundle startParams) {
        String scene = uri.getQueryParameter("_talrenor_scene");
        if (!TextUtils.isEmpty(scene)) {
            startParams.putString("nbsn", scene);
        }
        if ("DEBUG".equalsIgnoreCase(scene)) {
            startParams.putBoolean("isRemoteDebug", true);
        }
        String channelId = uri.getQueryParameter("_talrenor_channelid");
        if (!TextUtils.isEmpty(channelId)) {
            startParams.putString("channelId", channelId);
        }
        String nbsource = uri.getQueryParameter("_talrenor_source");
        if (!TextUtils.isEmpty(nbsource)) {
            startParams.putString("nbsource", nbsource);
        }
        String version = uri.getQueryParameter("_talrenor_version");
        if (!TextUtils.isEmpty(version)) {
            startParams.putString("nbsv", version);
        }
        String envString = uri.getQueryParameter("env");
        if (!TextUtils.isEmpty(envString)) {
            startParams.putString("env", envString);
        }
        boolean hideTitleBar = uri.getBooleanQueryParameter("hideTitleBar", false);
        startParams.putString(StartParamKeys.hideTitleBarKey, String.valueOf(hideTitleBar));
        String styles = uri.getQueryParameter("style");
        if (!TextUtils.isEmpty(styles)) {
            startParams.putString("style", styles);
        }

        //组件打开来源标识
        startParams.putString("miniapp_type", "standalone_miniapp");
        // _talrenor_appid is read only for tracking and never put into startParams. A
        // component-open event is sent only when opensource is non-empty, and mini_app_id is added
        // when the app id is non-empty too.
        String opensource = uri.getQueryParameter("opensource");
        String appId = uri.getQueryParameter("_talrenor_appid");
        if(!TextUtils.isEmpty(opensource)){
            Map<String,String> map = new HashMap<>();
            map.put("opensource", opensource);
            if(!TextUtils.isEmpty(appId)){
                map.put("mini_app_id", appId);
            }
            MiniAppTracker.DesktopComponentTrack.trackComponentOpen(map);
        }

        reportMiniAppOpen(appId, scene, channelId, nbsource, version, envString);
    }

    @Override
    public String getPageName() {
        return "MiniAppActivity";
    }

    /**
     * Sends a Page_miniapp_open event whose properties hold only the non-empty arguments, with
     * nbsource reported as source. For ?_talrenor_appid=123&_talrenor_scene=DEBUG the properties
     * are appid=123 and scene=DEBUG.
     */
    public final void reportMiniAppOpen(String appId, String scene, String channelId, String nbsource, String version, String envString) {
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(appId)){
            params.put("appid", appId);
        }
        if(!TextUtils.isEmpty(scene)){
            params.put("scene", scene);
        }
        if(!TextUtils.isEmpty(channelId)){
            params.put("channelId", channelId);
        }
        if(!TextUtils.isEmpty(nbsource)){
            params.put("source", nbsource);
        }
        if(!TextUtils.isEmpty(version)){
            params.put("version", version);
        }
        if(!TextUtils.isEmpty(envString)){
            params.put("env", envString);
        }

        AnalyticsTracker.sendEventWithProperties("Page_miniapp","Page_miniapp_open", params);
    }

}
