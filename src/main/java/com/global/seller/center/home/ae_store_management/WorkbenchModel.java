/*
 * Fetches the home page plugin list and reports it through an OnLazadaMtopCallback. loadData logs
 * the call and invokes requestPlugins, which sends the request through NetUtil.requestWithCache.
 * Cached and network responses are both handed to a TaskLauncher pool thread, which parses the
 * model object into PluginData. Success is reported on the UI thread only when the result list is
 * not empty, and a response without a model object is reported as a failure.
 */
package com.global.seller.center.home.ae_store_management;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import lib.seller.center.shared.business.dynamic.framework.base.BaseMtopModel;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import app.task3.TaskLauncher;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.home.widgets.store_management.PluginData;
import storage.StorageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家后台首页工作台模型层
 */
public class WorkbenchModel extends BaseMtopModel {
    private static final String TAG = "WorkbenchModel";
    private static final String CACHE_KEY = "workbenchgrid_json";
    /**
     * Receives the outcome of parseResponse. It is set once, in the constructor.
     */
    private OnLazadaMtopCallback callback;
    private int sceneId = 0;
    private int sourceType = 1;
    private int fallbackType = 2;
    private String apiName = "mtop.global.merchant.mobile.homepage.plugins";

    public WorkbenchModel(OnLazadaMtopCallback callback) {
        this.callback = callback;
    }

    // Per-user folder inside the storage directory, "global" when no user is logged in
    private String getCacheFilePath() {
        File dir = StorageUtils.getCacheDirectory(AppContextHolder.getContext(), true);
        String userId = AppContextHolder.getAccount().getUserId();
        String folder = StringUtils2.isEmpty(userId) ? "global" : userId;
        return dir.getAbsolutePath() + File.separator + folder;
    }

    /**
     * Runs on a pool thread. Success is posted through AppContextHolder.post, but the first failure
     * call below runs directly on this thread.
     */
    private void parseResponse(JSONObject dataJson) {
        if (null == dataJson) {
            // A null body is reported as a failure, with an empty code and an empty message.
            callback.onResponseFailure("", "");
            return;
        }

        JSONObject result = null;
        try {
            // getJSONObject throws when "model" is missing or is not an object. The exception is
            // only printed, which leaves result null for the check below.
            result = dataJson.getJSONObject("model");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == result) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResponseFailure("", "");
                }
            });
            return;
        }

        final PluginData pluginData = JSON.parseObject(result.toString(), PluginData.class);

        // Success needs a non-empty list. A null or empty result sends neither success nor
        // failure, so the caller gets no callback at all.
        if (null != callback && null != pluginData) {
            if (null != pluginData.result && pluginData.result.size() > 0) {
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponseSuccess(pluginData.result);
                    }
                });
            }
        }

    }

    public void requestPlugins(boolean cacheEnable) {
        String api = apiName;
        // When mMtopApi is set, it overrides the default API name.
        if (!TextUtils.isEmpty(mMtopApi)) {
            api = mMtopApi;
        }

        NetUtil.requestWithCache(api, RequestParamsBuilder.buildParams(null), cacheEnable, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(final String code, final String msg, final JSONObject dataJson) {
                LZDLogBase.Module module = LZDLogBase.Module.HOME;
                AppLogger.log(sceneId, module, TAG, "Pull Plugin Fail");
                AppLogger.error(module, TAG, "Pull Plugin Fail retCode:" + code + " retMsg:" + msg);

                // Errors are sent to mLazadaCallback, not to the callback given to the
                // constructor, and only when it is set. The call is moved to the UI thread.
                if (null != mLazadaCallback) {
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLazadaCallback.onResponseFailure(code, msg);
                        }
                    });
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, final JSONObject dataJson) {
                // Parsing is moved off the calling thread to a TaskLauncher pool thread.
                TaskLauncher.execute(new Runnable() {
                    @Override
                    public void run() {
                        parseResponse(dataJson);
                    }
                }, "");
            }

            /**
             * 获取到缓存的回调方法
             *
             * @param dataJson 返回的数据体
             */
            @Override
            public void onCache(JSONObject dataJson) {
                // A cached body follows the same path as a network response, with a fixed "cache"
                // code and message, so both are parsed the same way.
                onResponseSuccess("cache", "cache result", dataJson);
            }
        });
    }

    @Override
    public void loadData(boolean useCache) {
        AppLogger.info(LZDLogBase.Module.HOME, TAG, "Pull Plugin");
        AppLogger.log(sceneId, TAG);

        requestPlugins(useCache);
    }
}
