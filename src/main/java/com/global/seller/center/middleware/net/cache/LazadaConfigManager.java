/*
 * Serves string config values from local preferences, falling back to Orange config, and keeps
 * those preferences filled from a remote mtop call. A getConfig2 read starts a fetch when no fetch
 * has completed yet or more than five minutes have passed. The value returned is the one stored at
 * read time, so fetched values only show on later reads. A fetch runs only when enabled and the
 * app config reports the Lazada setting page, and does nothing while requesting is set.
 */
package com.global.seller.center.middleware.net.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.orange.OrangeConfig;

import com.global.seller.center.middleware.kit.PreferenceUtil;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;

import org.json.JSONObject;

public class LazadaConfigManager {

    public static String TAG = LazadaConfigManager.class.getSimpleName();

    private static LazadaConfigManager INSTANCE = new LazadaConfigManager();

    /**
     * Starts at construction time and moves forward only on a successful response with a non-null
     * body; measured in elapsed-realtime milliseconds.
     */
    private long lastFetchTime = SystemClock.elapsedRealtime();

    private LazadaConfigManager(){

    }

    /**
     * Set only after a successful response; while false, every getConfig2 call tries a fetch, so a
     * failed request is retried on the next read.
     */
    private volatile boolean loaded = false;

    private volatile boolean requesting = false;

    public static LazadaConfigManager getInstance(){
        return INSTANCE;
    }

    /**
     * Passes an empty default to getConfig2 so that a missing key falls back to defultValue here;
     * a value such as "12" yields 12, while "abc" fails to parse and also yields defultValue.
     */
    public int getInt(String namespace, String key, int defultValue) {
        String config = getConfig2(namespace, key, "");
        int result = defultValue;
        if (TextUtils.isEmpty(config)) {
            return result;
        }
        try {
            result = Integer.valueOf(config);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return result;
    }

    public String getConfig2(String namespace, String key, String defultValue) {
        String result = PreferenceUtil.getInstance().getString(key, "");
        AppLogger.debug(TAG, "getConfig from mtop" + result);
        if (StringUtils2.isEmpty(result)) {
            result = OrangeConfig.getInstance().getConfig(namespace, key, defultValue);
            AppLogger.debug(TAG, "getConfig from orange" + result);
        }
        // 1000 * 60 * 5 is 300000 ms; the fetch is asynchronous and does not change the result
        // already read.
        if (SystemClock.elapsedRealtime() - lastFetchTime > 1000 * 60 * 5 || !loaded) {
            fetchRemoteConfig();
            AppLogger.debug(TAG, "getConfig need again");
        }
        return result;
    }

    private volatile boolean enabled = true;
    /**
     * 是否开启远程拉取配置
     */
    public void setConfigEnabled(boolean open) {
        enabled = open;
    }

    public void fetchRemoteConfig() {
        if (!enabled) {
            AppLogger.warn(TAG, "not enable get config from api");
            return;
        }
        if(!AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()){//只有lazada 市场，才可以走这里
            return;
        }
        if (!requesting) {
            requesting = true;
            NetUtil.postMtop(
                    "mtop.lazada.lsms.config.default.get",  null,
            new DegradeMtopListener() {
                @Override
                public void onResponseSuccess(String code, String msg, JSONObject result) {
                    if(result !=null){
                        lastFetchTime = SystemClock.elapsedRealtime();
                        String model = result.optString("model");
                        if(StringUtils2.isNotEmpty(model)){
                            String[] lines = model.split("\\r?\\n");
                            if(lines!=null){
                                for(String line:lines){
                                    // A line such as "a=1" stores a as 1, while "a=b=c" splits
                                    // into three parts and is skipped.
                                    String[] pair = line.trim().split("=");
                                    if(pair!=null && pair.length==2){
                                        String key = pair[0].trim();
                                        String value = pair[1].trim();
                                        AppLogger.debug(TAG,"config:"+key+"="+value);
                                        PreferenceUtil.getInstance().putString(key,value);
                                    }
                                }
                            }
                        }
                    }
                    requesting = false;
                    loaded = true;
                }

                @Override
                public void onResponseError(String code, String msg, JSONObject json) {
                    requesting = false;
                }

            });
        }
    }

}
