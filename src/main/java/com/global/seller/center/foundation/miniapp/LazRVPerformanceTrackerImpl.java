/*
 * Extends the runtime's performance tracker and hooks a few events before and after passing each
 * one on. On appInfoStart it records setup timestamps. On firstScreen it records a load success,
 * checks for a recent retry and enables a feature flag under the app id. After the base tracker
 * has run, appLoaded fetches the app logo and saves it once it has loaded.
 */
package com.global.seller.center.foundation.miniapp;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.jsapi.logging.RVPerformanceTrackerImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.global.seller.center.foundation.miniapp.utils.AliyunOssFileManager;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;

import app.featureflags.FeatureFlags;

import java.util.Map;

public class LazRVPerformanceTrackerImpl extends RVPerformanceTrackerImpl {

    public long setupTime = 0;
    public long setupTimeClock = 0;
    /**
     * Static, so every instance writes the same value and the latest appInfoStart wins.
     */
    public static long realsetupTimeCurrent;


    public LazRVPerformanceTrackerImpl() {
    }

    @Override
    public void addData2Performance(App app, String stage, String key, String value) {
        super.addData2Performance(app, stage, key, value);
    }

    @Override
    public void addDatas2Performance(App app, String stage, String key, Map<String, String> values) {
        super.addDatas2Performance(app, stage, key, values);
    }

    @Override
    public void addEvent2Performance(App app, String stage, String event, Map<String, String> params) {
        super.addEvent2Performance(app, stage, event, params);
    }

    public final void checkRetryTime(){
            KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);

            String retryTime = kvStorageProxy.getString("UTUtils", "retryTime");
            if(!TextUtils.isEmpty(retryTime)){
                long retry = Long.parseLong(retryTime);
                // retryTime is read as a millisecond timestamp and compared with
                // System.currentTimeMillis. A stored 1,000,000 checked at 1,010,000 is 10,000 ms
                // old, under the 15,000 ms window, so the retry counts as a success. A non-numeric
                // value makes Long.parseLong throw.
                if(System.currentTimeMillis() - retry < 15*1000){
                    MiniAppTracker.VelreRiaTrack.trackRetrySuccess();
                }
            }
    }

    @Override
    public void track(App app, String stage, String event, Map<String, Object> data, Map<String, Object> extra, long currentMillis) {

        // appInfoStart and firstScreen must match case exactly, while pageInit and appLoaded are
        // compared ignoring case.
        if ("appInfoStart".equals(event)) {
            setupTime = System.currentTimeMillis();
            setupTimeClock = SystemClock.elapsedRealtime();
            // Adds the gap between wall-clock time and elapsedRealtime to currentMillis. With
            // setupTime 5,000,000 and setupTimeClock 200,000 the gap is 4,800,000, so a
            // currentMillis of 199,500 becomes 4,999,500.
            realsetupTimeCurrent = currentMillis + (setupTime - setupTimeClock);
        } else if("pageInit".equalsIgnoreCase(event)) {
        } else if ("firstScreen".equals(event)) {
            MiniAppTracker.VelreRiaTrack.trackLoadSuccess(app);
            checkRetryTime();
            FeatureFlags.getInstance().enable(app.getAppId());
        }

        // Every event reaches the base tracker, after the pre-hooks above and before the appLoaded
        // work below.
        super.track(app, stage, event, data, extra, currentMillis);

        if("appLoaded".equalsIgnoreCase(event)){
            AppModel appModel = app.getData(AppModel.class);
            // Without an AppModel or its app info there is no logo URL to load, so nothing more
            // happens for this event.
            if(appModel == null || appModel.getAppInfoModel() == null){
                return;
            }
            String originURL = null , appId = null , name = null;
            appId = appModel.getAppInfoModel().getAppId();
            name = appModel.getAppInfoModel().getName();
            originURL = app.getStartParams().getString("ori_url");

            IImageProxy.ImageOptions2 options2 = new IImageProxy.ImageOptions2();
            options2.width = 1;
            RVProxy.get(IImageProxy.class).loadImage(appModel.getAppInfoModel().getLogo(), options2, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null){
                        AliyunOssFileManager.saveDrawable(app.getAppContext().getContext(),drawable);
                    }
                }
            });
        }
    }
}
