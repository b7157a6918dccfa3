/*
 * Prefetches a gateway API through MtopBridgeExtention and blocks the calling thread until a reply
 * arrives or the timeout passes. init copies request settings from the config, filling defaults
 * and resolving placeholders in the body, headers and query maps. interceptPrefetch then vetoes
 * the run when the API or version is empty, the user is not logged in, or any of the three maps
 * still holds an unresolved placeholder. doPrefetch passes everything to sendMtopImpl with a
 * callback that writes one shared result object and releases a one-count latch. getCacheKey
 * combines the API, version and all three maps.
 */
package prefetch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prefetch.config.PrefetchConfigUtil;

public class MtopDataPrefetch extends AbstractDataPrefetcher {
    /**
     * Every field except apiName and apiVersion is filled by init only when both of those are
     * non-empty; otherwise they stay at Java defaults, and interceptPrefetch rejects that case
     * anyway.
     */
    public String ttid;
    public Boolean useCache;
    public String apiName;
    public String apiVersion;
    public Boolean needLogin;
    public String httpMethod;
    public String dataType;
    public int    secType;
    /**
     * Serves both as the request timeout passed to the bridge and as the latch wait, defaulting to
     * 20000 ms; if it were 0, await would return false at once unless the latch was already
     * released.
     */
    public int timeoutMillis;
    public JSONObject requestData;
    public JSONObject extHeaders;
    public JSONObject extQuerys;
    public String pageUrl;
    public String userAgent;
    public String mpHost;
    public String accountSite;

    @Override
    public GarberoDataPrefetchResult doPrefetch() {
        GarberoDataPrefetchResult prefetchResult = new GarberoDataPrefetchResult();
        // Released by whichever callback method the bridge invokes; the await below is what keeps
        // doPrefetch from returning early.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // A fresh context and extension are built on every call; nothing is shared between
        // prefetches.
        DefaultApiContext apiContext = new DefaultApiContext(appNode, null, "prefetch_source");
        MtopBridgeExtention mtopBridgeExtention = new MtopBridgeExtention();
        // The callback fills prefetchResult from the bridge's thread; doPrefetch returns it only
        // after the latch is released or the wait is interrupted.
        mtopBridgeExtention.sendMtopImpl(apiName, apiVersion, needLogin, null, httpMethod, dataType, secType, requestData, extHeaders, extQuerys, timeoutMillis, ttid, pageUrl, userAgent, mpHost, accountSite, useCache, appNode, apiContext, new BridgeCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                try {
                    // Bridge errors carry an integer code, which is converted to the string form
                    // the result uses.
                    if (response instanceof BridgeResponse.Error) {
                        prefetchResult.success = false;
                        prefetchResult.errorCode = String.valueOf(((BridgeResponse.Error) response).getErrorCode());
                        prefetchResult.errorMsg = ((BridgeResponse.Error) response).getErrorMessage();
                    } else {
                        // A reply counts as success only when its JSON has a true "success" flag,
                        // and then the whole reply object, not an inner field, becomes the data.
                        if (null != response && null != response.get()) {
                            JSONObject data = response.get();
                            if (null != data && data.containsKey("success") && data.getBoolean("success")) {
                                prefetchResult.success = true;
                                prefetchResult.data = data;
                            } else {
                                prefetchResult.success = false;
                                // Missing error fields fall back to fixed values; for example
                                // {"success":false} with no other keys gives errorCode "-3" and
                                // errorMsg "data is null ".
                                prefetchResult.errorCode = (null == data || null == data.getString("errorCode")) ? "-3" : data.getString("errorCode");
                                prefetchResult.errorMsg = (null == data || null == data.getString("errorMessage")) ? "data is null " : data.getString("errorMessage");
                            }
                        } else {
                            prefetchResult.success = false;
                            prefetchResult.errorCode = "-3";
                            prefetchResult.errorMsg = "data is null";
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading the reply is only logged; the countDown after the
                    // try still runs, so a parse error never makes doPrefetch wait out the full
                    // timeout.
                    RVLogger.e("TDataPrefetch.Mtop", e);
                }
                countDownLatch.countDown();
            }
            @Override
            public void sendJSONResponse(JSONObject data, boolean keepCallback) {
                try {
                    if (null != data && data.containsKey("success") && data.getBoolean("success")) {
                        prefetchResult.success = true;
                        prefetchResult.data = data;
                    } else {
                        prefetchResult.success = false;
                        prefetchResult.errorCode = (null == data || null == data.getString("errorCode")) ? "-3" : data.getString("errorCode");
                        prefetchResult.errorMsg = (null == data || null == data.getString("errorMessage")) ? "data is null " : data.getString("errorMessage");
                    }
                } catch (Exception e) {
                    RVLogger.e("TDataPrefetch.Mtop", e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendJSONResponse(JSONObject data) {
                try {
                    if (null != data && data.containsKey("success") && data.getBoolean("success")) {
                        prefetchResult.success = true;
                        prefetchResult.data = data;
                    } else {
                        prefetchResult.success = false;
                        prefetchResult.errorCode = (null == data || null == data.getString("errorCode")) ? "-3" : data.getString("errorCode");
                        prefetchResult.errorMsg = (null == data || null == data.getString("errorMessage")) ? "data is null " : data.getString("errorMessage");
                    }
                } catch (Exception e) {
                    RVLogger.e("TDataPrefetch.Mtop", e);
                }
                countDownLatch.countDown();
            }
        }, appModel);
        try {
            // await returns false when timeoutMillis passes before any callback runs; with the
            // default 20000, a reply after 20 s is no longer waited for.
            if (!countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                // The callback may still write prefetchResult, so the timeout is reported in a
                // separate object.
                GarberoDataPrefetchResult timeoutResult = new GarberoDataPrefetchResult();
                timeoutResult.success = false;
                timeoutResult.errorCode = "-1";
                timeoutResult.errorMsg = "timeout";
                return timeoutResult;
            }
        } catch (InterruptedException e) {
            RVLogger.e("TDataPrefetch.Mtop", e);
            // An interrupt overwrites whatever the callback had written so far with the interrupt
            // failure.
            prefetchResult.success = false;
            prefetchResult.errorCode = "-2";
            prefetchResult.errorMsg = "interrupt";
        }
        // Reached after a callback or an interrupt; in the callback case prefetchResult holds what
        // the callback wrote.
        return prefetchResult;
    }

    @Override
    public String getCacheKey() {
        // Headers and query maps are part of the key, so requests that differ only in those get
        // separate cache entries.
        return PrefetchConfigUtil.buildMtopCacheKey(apiName, apiVersion, requestData, extHeaders, extQuerys);
    }

    @Override
    public void init(JSONObject config, AppNode appNode, AppModel appModel, @Nullable Bundle bundle) {
        super.init(config, appNode, appModel, bundle);
        if (null != config) {
            apiName = config.getString("api");
            // A missing "v" defaults to "1.0", so only an explicitly empty version string can fail
            // the check below.
            apiVersion = null == config.getString("v") ? "1.0" : config.getString("v");
            if (!TextUtils.isEmpty(this.apiName) && !TextUtils.isEmpty(apiVersion)) {
                // Boolean options absent from the config become false rather than null.
                needLogin = null == config.getBoolean("needLogin") ? false : config.getBoolean("needLogin");
                requestData = PrefetchConfigUtil.resolvePlaceholders(config.getJSONObject("data"), bundle, appModel, appNode);
                httpMethod = config.getString("method") == null ? "GET" : config.getString("method");
                dataType = config.getString("dataType") == null ? "originaljson" : config.getString("dataType");
                // secType and timeout are read as strings and then parsed; a value that does not
                // parse as an int, such as "1.5" or "abc", falls back to 0 and 20000 respectively.
                String secTypeStr = config.getString("secType") == null ? "0" : config.getString("secType");
                try {
                    secType = Integer.parseInt(secTypeStr);
                } catch (Exception e) {
                    secType = 0;
                    RVLogger.e("TDataPrefetch.Mtop", e);
                }

                String timeoutStr = config.getString("timeout") == null ? "20000" : config.getString("timeout");
                try {
                    timeoutMillis = Integer.parseInt(timeoutStr);
                } catch (Exception e) {
                    timeoutMillis = 20000;
                    RVLogger.e("TDataPrefetch.Mtop", e);
                }

                // Headers and queries go through the same placeholder resolution as the body, and
                // interceptPrefetch checks each of them separately.
                extHeaders = PrefetchConfigUtil.resolvePlaceholders(config.getJSONObject("ext_headers"), bundle, appModel, appNode);

                extQuerys = PrefetchConfigUtil.resolvePlaceholders(config.getJSONObject("ext_querys"), bundle, appModel, appNode);
                ttid = config.getString("ttid");
                this.pageUrl = config.getString("pageUrl");
                this.userAgent = config.getString("x-ua");
                this.mpHost = config.getString("mpHost");
                this.accountSite = config.getString("accountSite");
                useCache = null == config.getBoolean("useCache") ? false : config.getBoolean("useCache");
            }
        }
    }

    @Override
    public boolean interceptPrefetch() {
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)) {
            // The login check comes first and runs for every prefetch, whatever needLogin holds.
            if (!RVProxy.get(RVAccountService.class).isLogin(appNode)) {
                RVLogger.d("TDataPrefetch.Mtop", "interceptPrefetch with not login");
                return true;
            }
            if (PrefetchConfigUtil.hasUnmatchedPlaceholder(requestData)) {
                RVLogger.d("TDataPrefetch.Mtop", "interceptPrefetch with place holder not match : data = " + requestData);
                return true;
            }
            if (PrefetchConfigUtil.hasUnmatchedPlaceholder(extHeaders)) {
                RVLogger.d("TDataPrefetch.Mtop", "interceptPrefetch with place holder not match : extHeaders = " + extHeaders);
                return true;
            }
            if (PrefetchConfigUtil.hasUnmatchedPlaceholder(extQuerys)) {
                RVLogger.d("TDataPrefetch.Mtop", "interceptPrefetch with place holder not match : extQuerys = " + extQuerys);
                return true;
            }
            // The base-class checks apply only after every local check passes.
            return super.interceptPrefetch();
        }
        // Reached when init left api or v empty, which includes a null config.
        RVLogger.d("TDataPrefetch.Mtop", "interceptPrefetch with api or v is null，api =  " + apiName + " v=" + apiVersion);
        return true;
    }
}
