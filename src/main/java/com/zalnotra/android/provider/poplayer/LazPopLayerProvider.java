/*
 * Keeps one process-wide copy of the native pop-layer configuration: it fetches it through
 * ILazPopLayerAPI, stores the parsed PopLayerConfigInfoWrapper, and hands the derived pieces to
 * the pop-layer library. The internal triggers (preload, the locale-change broadcast, the fallback
 * in updatePopLayerMaterial and reloadPopLayerInfo) all run getPopLayerConfigInfo on a
 * TaskExecutor thread. The status field, checked and set under a lock, keeps only one request in
 * flight at a time. A successful callback stores the wrapper, may start a template download,
 * registers the config with RevampPopLayerInfoManager, merges material, may call the pre-init
 * listener and sends tracking events through LazPopLayerUtils. The cached fields are written from
 * callbacks and read by the getters without further locking.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tracking.MtopConfigImpl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.config.manager.RevampPopLayerInfoManager;
import com.alibaba.poplayer.trigger.f_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

import triggers.AliyunOssTokenManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LazPopLayerProvider {
    public static final String TAG = LazPopLayerProvider.class.getSimpleName();
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never hands out
     * a partly constructed object.
     */
    private static volatile LazPopLayerProvider instance;
    @NonNull
    private final ILazPopLayerAPI mLazPopLayerDataSource;
    /**
     * Fallback answer passed to checkPopLayerOrange; resetPopLayer sets it back to false.
     */
    private boolean shouldShowNativePop;
    /**
     * None before any request, Loading while one is in flight, then Done or Error. Volatile
     * because callbacks write it on other threads while isLoading and reloadPopLayerInfo read it.
     */
    private volatile LoadStatus status = LoadStatus.None;
    /**
     * Tracking key-values seeded by init and extended by updateBucketInfo;
     * buildCommonUserTrackerArgs merges them into tracker events.
     */
    private Map<String, String> bucketInfo = new HashMap<>();
    @Nullable
    private PopLayerConfigInfoWrapper popLayerConfigInfoWrapper;
    /**
     * Refreshed from the wrapper by getIndexID whenever a wrapper exists; only resetPopLayer
     * clears it.
     */
    private String indexID;
    /**
     * Overwritten by getCurrentPopLayerConfig only when the wrapper yields a non-null config.
     */
    private JSONObject popLayerConfig;
    private IPreInitPopLayerListener preInitPopLayerListener;
    /**
     * Counts retries scheduled by reloadPopLayerInfo, which stops at three.
     */
    private int retryTimes;
    private String currentBucketId;
    @Nullable
    private String templateUrl;
    /**
     * Filled asynchronously by the template download; it keeps its previous value when a download
     * fails.
     */
    private String mTemplateString;
    /**
     * Handles only the locale-change action. In the main process it starts a new request tagged
     * "selectCountry"; any Throwable is caught so it does not escape broadcast dispatch.
     */
    private final BroadcastReceiver i18nBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", intent.getAction())) {
                return;
            }
            try {
                if (LazGlobal.isMainProcess()){
                    LazPopLayerUtils.loge("i18nBroadcastReceiver");
                    asyncPopLayerInfoRequest("selectCountry");
                }

            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    };

    /**
     * init must run first: it seeds bucketInfo and registers the locale receiver. initLabBucket
     * then passes the isNativePop result at construction time to RevampPopLayerInfoManager.
     */
    private LazPopLayerProvider() {
        mLazPopLayerDataSource = new LazPopLayerDataSource();
        init();
        initLabBucket();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from each building one.
     */
    public static LazPopLayerProvider getInstance() {
        if (instance == null) {
            synchronized (LazPopLayerProvider.class) {
                if (instance == null) {
                    instance = new LazPopLayerProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing in web-view mode. Otherwise it runs the request off the caller's thread with no
     * listener. Errors are rethrown only in debug or test-entry builds and are swallowed
     * otherwise.
     */
    private void asyncPopLayerInfoRequest(String mtopType) {
        if (LazPopLayerZalvoVex.getInstance().switchToWebView()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getPopLayerConfigInfo(mtopType, null);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (Config.DEBUG || Config.TEST_ENTRY) {
                        throw throwable;
                    }
                }
            }
        });
    }

    /**
     * abFullTraffic carries the native switch as text, for example "true" when switchToNative is
     * on.
     */
    private Map<String, String> buildCommonParams() {
        // builder request params
        Map<String, String> params = new HashMap<>();
        params.put("bizId", "LZD_NEW_USER");
        params.put("source", "hp_pop_up");
        params.put("reqOrigin", "APP");
        params.put("abFullTraffic", String.valueOf(LazPopLayerZalvoVex.getInstance().switchToNative()));
        params.put("returnCollected", "true");
        return params;
    }

    /**
     * Merges in this order: the bizId constant, then bucketInfo, then params, so later maps win on
     * clashes. A params entry with "bizId" overrides the constant. The result is a new map, so
     * neither input changes.
     */
    private Map<String, String> buildCommonUserTrackerArgs(@Nullable Map<String, String> params) {
        Map<String, String> args = new HashMap<>();
        args.put("bizId", "LZD_NEW_USER");
        if (bucketInfo != null) {
            args.putAll(bucketInfo);
        }
        if (params != null) {
            args.putAll(params);
        }
        return args;
    }

    /**
     * Reads templateUrl once into a local and skips null or empty URLs. On success mTemplateString
     * is replaced; onFail leaves it untouched.
     */
    private void downloadTemplateIfNeed() {
        String url = templateUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        XRenderTemplateDownloader downloader = new XRenderTemplateDownloader(url);
        downloader.setBizType("LZD_NEW_USER");
        downloader.setDefaultLoader();
        downloader.fetchTemplate(new XRenderTemplateDownloader.LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mTemplateString = data;
            }

            @Override
            public void onFail() {

            }

            @Nullable
            @Override
            public Class<String> getTemplateClass() {
                return null;
            }
        });
    }

    @Nullable
    private String getCallbackOnExposureParam() {
        if (popLayerConfigInfoWrapper == null) {
            return null;
        }
        return popLayerConfigInfoWrapper.getStrategyActionFrequencyEventInfo();
    }

    /**
     * Refreshes indexID and popLayerConfig from the wrapper first. It then needs a config, a
     * non-empty indexID and non-empty JSON before it updates bucketInfo and registers a one-entry
     * map keyed by indexID. Exceptions are swallowed so the success callback can continue.
     */
    private void handlePopLayerInfo() {
        try {
            getIndexID();
            getCurrentPopLayerConfig();
            if (popLayerConfig == null) {
                return;
            }
            if (TextUtils.isEmpty(indexID)) {
                return;
            }
            String popLayerConfigString = popLayerConfig.toJSONString();
            if (TextUtils.isEmpty(popLayerConfigString)) {
                return;
            }
            updateBucketInfo();
            Map<String, String> item = new HashMap<>();
            item.put(indexID, popLayerConfigString);
            RevampPopLayerInfoManager.getInstance().setRevampConfigItem(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from the constructor before initLabBucket. The receiver is registered with the
     * application-wide local broadcast manager and stays registered for the singleton's lifetime.
     */
    private void init() {
        if (bucketInfo == null) {
            bucketInfo = new HashMap<>();
        }
        bucketInfo.put("bizId", "LZD_NEW_USER");
        bucketInfo.put("source", "hp_pop_up");
        bucketInfo.put("reqOrigin", "APP");
        bucketInfo.put("lazTrackId", PopLayerConstant.getLazTrackId());
        IntentFilter intentFilter = new IntentFilter("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
        LocalBroadcastManager
                .getInstance(LazGlobal.sApplication)
                .registerReceiver(i18nBroadcastReceiver, intentFilter);
    }

    private boolean isResponseDataInvalid() {
        return popLayerConfigInfoWrapper == null;
    }

    private boolean needCallbackOnExposure() {
        return popLayerConfigInfoWrapper != null && popLayerConfigInfoWrapper.needCallbackOnExposure();
    }

    /**
     * Runs only when the wrapper asks for pre-init and PopLayer.o() returns null. If no listener
     * is set yet, registerPreInitPopLayerListener repeats this check when one arrives.
     */
    private void preInitPopLayer() {
        if (popLayerConfigInfoWrapper != null && popLayerConfigInfoWrapper.needPreInitPopLayer()) {
            if (PopLayer.o() != null) {
                return;
            }
            if (preInitPopLayerListener != null) {
                preInitPopLayerListener.preInitPopLayer();
            }
        }
    }

    /**
     * bucketInfo's write operation
     */
    private void updateBucketInfo() {
        if (popLayerConfigInfoWrapper == null) {
            return;
        }
        if (bucketInfo == null) {
            bucketInfo = new HashMap<>();
        }
        // The wrapper adds its own tracking keys first, so the promotion_id and isMinimizedInit
        // entries below overwrite any keys with the same names.
        popLayerConfigInfoWrapper.addUTTracking(bucketInfo);
        String vouchId = popLayerConfigInfoWrapper.getFirstVoucherId();
        if (vouchId != null) {
            bucketInfo.put("promotion_id", vouchId);
        }
        String minimizedTag = popLayerConfigInfoWrapper.getMinimizedTag();
        if (minimizedTag != null) {
            bucketInfo.put("isMinimizedInit", minimizedTag);
        }
        LazPopLayerUtils.loge("update bucketInfo：" + bucketInfo.toString());
    }

    /**
     * Mutates and returns info1 itself when it is non-null, with info2 winning on clashes. In
     * getPopLayerConfigInfo the result is therefore the same map as extraInfo.
     */
    private Map<String, String> wrapper(Map<String, String> info1, Map<String, String> info2) {
        Map<String, String> target = info1;
        if (target == null) {
            target = new HashMap<>();
        }
        if (info2 != null) {
            target.putAll(info2);
        }
        return target;
    }

    /**
     * Reports the strategy action/frequency exposure to the server if needed
     */
    public void callbackOnExposureIfNeed() {
        if (!needCallbackOnExposure()) {
            return;
        }
        String params = getCallbackOnExposureParam();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Both outcomes only send a tracker event. The failure event adds errorCode and
        // errorMessage only when they are non-null.
        mLazPopLayerDataSource.callbackOnExposure(params, new ILazPopLayerAPI.Callback() {
            @Override
            public void onSuccess(@Nullable JSONObject data, @Nullable Map<String, String> params) {
                LazPopLayerUtils.trackCommonEvent("mtopExpoCallbackSuccess", "LazPopLayer", buildCommonUserTrackerArgs(null));
            }

            @Override
            public void onFailure(MtopResponse response, String errorCode, String errorMessage) {
                Map<String, String> params = new HashMap<>();
                if (errorCode != null) {
                    params.put("errorCode", errorCode);
                }
                if (errorMessage != null) {
                    params.put("errorMessage", errorMessage);
                }
                LazPopLayerUtils.trackCommonEvent("mtopExpoCallbackFail", "LazPopLayer", buildCommonUserTrackerArgs(params));
            }
        });
    }

    /**
     * check function open by orange.return result
     */
    public boolean checkPopLayerOrange(boolean shouldShowNativePop) {
        if (LazPopLayerZalvoVex.getInstance().switchToBucketAB()) {
            return shouldShowNativePop;
        }
        if (LazPopLayerZalvoVex.getInstance().switchToWebView()) {
            return false;
        }
        //native pop layer
        if (LazPopLayerZalvoVex.getInstance().switchToNative()) {
            return true;
        }
        return shouldShowNativePop;
    }

    /**
     * Returns the live map, not a copy, after stamping popLayerOrangeSwitch into it. It returns
     * null in web-view mode.
     */
    public Map<String, String> getBucketInfo() {
        if (LazPopLayerZalvoVex.getInstance().switchToWebView()) {
            return null;
        }
        bucketInfo.put("popLayerOrangeSwitch", LazPopLayerZalvoVex.getInstance().getPopLayerOrangeSwitch());
        return bucketInfo;
    }

    public String getCurrentBucketId() {
        if (TextUtils.isEmpty(currentBucketId)) {
            currentBucketId = "default_bucket";
        }
        return currentBucketId;
    }

    /**
     * Returns the wrapper's config even when that is null, but caches it only when it is non-null.
     */
    public JSONObject getCurrentPopLayerConfig() {
        JSONObject config = popLayerConfigInfoWrapper != null ? popLayerConfigInfoWrapper.getPopLayerConfig() : null;
        if (config != null) {
            this.popLayerConfig = config;
        }
        return config;
    }

    public String getIndexID() {
        if (popLayerConfigInfoWrapper != null){
            this.indexID = this.popLayerConfigInfoWrapper.getIndexID();
        }
        return indexID;
    }

    /**
     * Returns silently when native pop is off or a request is already loading; in those cases the
     * listener is never called. Otherwise the result is handled in the data-source callback below.
     */
    public void getPopLayerConfigInfo(String mtopType, IFinishListener listener) {
        if (!isNativePop()) {
            return;
        }
        LazPopLayerUtils.loge("getPopLayerConfigInfo start，isLoading:" + status);
        // double request mtop's check when asyncPopLayerInfoRequest/retry/reload occur at the same time
        Map<String, String> params;
        // The status check and the switch to Loading happen under one lock, so of several
        // concurrent callers only the first sends a request.
        synchronized (this) {
            if (isLoading()) {
                return;
            }
            // builder request params
            params = buildCommonParams();
            status = LoadStatus.Loading;
        }
        // This map is shared with the callbacks, which add tracking keys to it before reporting.
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("mtopType", mtopType);
        // user tracker request
        LazPopLayerUtils.trackRequestExpo("LazPopLayer");
        mLazPopLayerDataSource.getPopLayerConfigInfo(params, new ILazPopLayerAPI.Callback() {
            @Override
            public void onSuccess(@Nullable JSONObject data, @Nullable Map<String, String> params) {
                // format data
                PopLayerConfigInfoWrapper wrapper = data != null ? new PopLayerConfigInfoWrapper(data) : null;
                // The listener runs before the provider stores the wrapper, so provider getters
                // called inside it still return the previous state.
                if (listener != null) {
                    listener.onSuccess(wrapper);
                }

                if (wrapper != null) {
                    boolean bizSuccess = wrapper.isBizSuccess();
                    LazPopLayerUtils.loge("getPopLayerConfigInfo callback, bizSuccess: " + bizSuccess);
                    popLayerConfigInfoWrapper = wrapper;
                    // A template is fetched only for non-"default" render types. The download is
                    // asynchronous, so getTemplateString may still return the old template after
                    // this callback.
                    if (!TextUtils.equals("default", wrapper.getRenderType())) {
                        // download template from url
                        templateUrl = wrapper.getTemplateUrl();
                        downloadTemplateIfNeed();
                    }
                    // business data handle
                    handlePopLayerInfo();
                    updatePopLayerMaterial();
                    preInitPopLayer();
                    // Done is set whether or not bizSuccess holds; only a missing body or a
                    // transport failure leads to Error.
                    status = LoadStatus.Done;
                    // user tracker request callback
                    if (bizSuccess) {
                        // trackingParams is extraInfo itself, with the callback params merged in.
                        // Example: {mtopType=preload, …, indexID=…, req_exp_should=1}.
                        Map<String, String> trackingParams = wrapper(extraInfo, params);
                        trackingParams.put("indexID", indexID);
                        trackingParams.put("req_exp_should", "1");
                        String benefitTrackInfo = wrapper.getBenefitTrackInfo();
                        if (!TextUtils.isEmpty(benefitTrackInfo)) {
                            trackingParams.put("benefit_info", benefitTrackInfo);
                        }
                        LazPopLayerUtils.trackRequestExpoCallback("LazPopLayer", buildCommonUserTrackerArgs(trackingParams));
                    } else {
                        String errorCode = wrapper.getErrorCode();
                        LazPopLayerUtils.loge("getPopLayerConfigInfo errorCode:" + errorCode);
                        Map<String, String> trackingParams = wrapper(extraInfo, params);
                        trackingParams.put("req_exp_should", "0");
                        trackingParams.put("code", errorCode);
                        trackingParams.put("msg", wrapper.getErrorMessage());
                        LazPopLayerUtils.trackRequestExpoCallback("LazPopLayer", buildCommonUserTrackerArgs(trackingParams));
                    }
                } else {
                    // Clears only the wrapper; indexID and popLayerConfig keep their previous
                    // values.
                    popLayerConfigInfoWrapper = null;
                    status = LoadStatus.Error;
                    // user tracker request callback
                    extraInfo.put("errorCode", "EMPTY_DATA");
                    extraInfo.put("req_exp_should", "0");
                    extraInfo.put("code", "EMPTY_DATA");
                    LazPopLayerUtils.trackRequestExpoCallback("LazPopLayer", buildCommonUserTrackerArgs(extraInfo));
                }
            }

            @Override
            public void onFailure(MtopResponse response, String errorCode, String errorMessage) {
                String traceId = LazPopLayerUtils.getTraceIdByResponse(response);
                if (listener != null) {
                    listener.onFailure(response, errorCode, errorMessage);
                }

                // Error makes the next reloadPopLayerInfo(listener, false) eligible to retry. The
                // previous wrapper is kept.
                status = LoadStatus.Error;
                extraInfo.put("traceId", traceId);
                extraInfo.put("req_exp_should", "0");
                extraInfo.put("code", errorCode);
                extraInfo.put("msg", errorMessage);
                LazPopLayerUtils.trackRequestExpoCallback("LazPopLayer", buildCommonUserTrackerArgs(extraInfo));
            }
        });
    }

    @Nullable
    public PopLayerConfigInfoWrapper getPopLayerConfigInfoWrapper() {
        return popLayerConfigInfoWrapper;
    }

    @Nullable
    public String getTemplateString() {
        return mTemplateString;
    }

    @Nullable
    public String getTemplateUrl() {
        return templateUrl;
    }

    public void initLabBucket() {
        RevampPopLayerInfoManager.getInstance().setNativePop(isNativePop());
    }

    public boolean isLoading() {
        return status == LoadStatus.Loading;
    }

    /**
     * Determines whether the native popLayer displays
     */
    public boolean isNativePop() {
        if (!I18NMgt.getInstance(LazGlobal.sApplication).isSelected()) {
            LazPopLayerUtils.loge("isNativePop ,has not selected country");
            return false;
        } else {
            return checkPopLayerOrange(this.shouldShowNativePop);
        }
    }

    public void popLayerBucketInfoExposure() {

        if (LazPopLayerZalvoVex.getInstance().switchToWebView()) {
            return;
        }
        LazPopLayerUtils.loge("popLayerBucketInfoExposure");
        LazPopLayerUtils.trackCommonEvent("LazPopLayerBucketInfo", "LazPopLayer", getBucketInfo());
    }

    public void preloadPopLayerInfo() {
        asyncPopLayerInfoRequest("preload");
    }

    /**
     * Stores the listener and pre-initializes the popLayer if the config asks for it
     */
    public void registerPreInitPopLayerListener(IPreInitPopLayerListener listener) {
        if (!isNativePop()) {
            return;
        }
        LazPopLayerUtils.loge("registerPreInitPopLayerListener");
        preInitPopLayerListener = listener;
        // invoke listener method
        preInitPopLayer();
    }

    public void reloadPopLayerInfo() {
        reloadPopLayerInfo(null, false);
    }

    /**
     * Clears the seeded keys from init along with the other bucketInfo entries. retryTimes, the
     * template fields and the pre-init listener are kept.
     */
    public void resetPopLayer() {
        LazPopLayerUtils.loge("manual remove popLayer");
        popLayerConfigInfoWrapper = null;
        indexID = null;
        popLayerConfig = null;
        status = LoadStatus.None;
        shouldShowNativePop = false;
        bucketInfo.clear();
    }

    public boolean shouldRemovePopLayer(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        // Substring match, so "X_FAIL_BIZ_LIMIT" returns true and "FAIL_SYS" returns false.
        boolean needRemove = errorCode.indexOf("FAIL_BIZ_") >= 0;
        LazPopLayerUtils.loge("errorCode:" + errorCode + ",needRemove:" + needRemove);
        return needRemove;
    }

    /**
     * Merges the loaded config into the initialized PopLayer, or requests it again when missing
     */
    public void updatePopLayerMaterial() {
        if (!isNativePop()) {
            return;
        }
        if (PopLayer.o() == null) {
            LazPopLayerUtils.loge("the PopLayer has not finished init");
            return;
        }
        if (isResponseDataInvalid()) {
            asyncPopLayerInfoRequest("default");
            return;
        }
        if (popLayerConfig == null) {
            return;
        }
        LazPopLayerUtils.loge("merge popLayer data");
        try {
            f_2 popLayerMerger = (f_2) AliyunOssTokenManager.getTrigger();
            popLayerMerger.L(false, "", LazGlobal.sApplication);
            Map<String, String> trackingParams = new HashMap<>();
            trackingParams.put("indexID", indexID);
            MtopConfigImpl.trackExposeAction("mtopConfigInfoMerge", "LazPopLayer", buildCommonUserTrackerArgs(trackingParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing immediately skips the Error check. The counter is incremented before scheduling, so
     * a request later dropped because another is loading still uses up one of the three attempts;
     * the fourth call only logs.
     */
    public void reloadPopLayerInfo(IFinishListener listener, boolean immediately) {
        if (LazPopLayerZalvoVex.getInstance().switchToWebView()) {
            return;
        }
        if (!immediately && status != LoadStatus.Error) {
            return;
        }
        if (retryTimes >= 3) {
            LazPopLayerUtils.loge("reloadPopLayerInfo reach the max times:" + retryTimes);
            return;
        }
        retryTimes++;
        LazPopLayerUtils.loge("retry getPopLayerConfigInfo mtop api，times:" + retryTimes);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getPopLayerConfigInfo("retry", listener);
            }
        });
    }

    /**
     * Called from getPopLayerConfigInfo before the provider stores the result; onSuccess may
     * receive null when the response had no data.
     */
    public interface IFinishListener {
        void onSuccess(PopLayerConfigInfoWrapper wrapper);

        void onFailure(MtopResponse response, String errorCode, String errorMessage);
    }

    /**
     * Called by preInitPopLayer once a loaded config asks for pre-initialization.
     */
    public interface IPreInitPopLayerListener {
        void preInitPopLayer();
    }

}
