/*
 * Prefetches data with a plain HTTP request issued through the network bridge extension. init
 * reads url, method, headers, body data, response type and timeout from the config, defaulting
 * method, response type and timeout, and resolves placeholders in headers and data.
 * interceptPrefetch blocks empty urls, apps that carry a permission model and unresolved
 * placeholders before the base checks run. doPrefetch turns the bridge's callback into a blocking
 * call with a one-count latch: each callback path fills a shared result and counts down, while the
 * calling thread waits up to the same timeout given to the request.
 */
package prefetch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prefetch.config.PrefetchConfigUtil;

/**
 * DataPrefetch that performs an HTTP request through the network bridge extension.
 */
public class HttpPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.Http";

    public String url;

    public JSONObject requestData;

    public String dataType;

    /**
     * In milliseconds; 30000 stays when the config's timeout is missing or not a number.
     */
    public long timeoutMillis = 30000;

    public String method;

    public JSONObject headers;

    /**
     * Runs the request and waits up to the timeout for the bridge callback.
     */
    @Override
    public GarberoDataPrefetchResult doPrefetch() {
        // Final so the anonymous callback can write into it; the waiting thread returns this same
        // object.
        final GarberoDataPrefetchResult prefetchResult = new GarberoDataPrefetchResult();
        // With one count, the first callback path to finish releases the waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The context carries the same prefetch_source marker that sendMtop puts on mtop requests.
        DefaultApiContext context = new DefaultApiContext(appNode, null, "prefetch_source");
        AliNetworkBridgeExtension httpExtension = new AliNetworkBridgeExtension();
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {
                try {
                    if (bridgeResponse instanceof BridgeResponse.Error) {
                        prefetchResult.success = false;
                        // The bridge's numeric error code is carried as text.
                        prefetchResult.errorCode = String.valueOf(((BridgeResponse.Error) bridgeResponse).getErrorCode());
                        prefetchResult.errorMsg = ((BridgeResponse.Error) bridgeResponse).getErrorMessage();
                    } else {
                        if (bridgeResponse != null && bridgeResponse.get() != null) {
                            JSONObject jsonObject = bridgeResponse.get();
                            prefetchResult.success = true;
                            // The response body arrives under "dataObj" and is moved to "data"; if
                            // it is absent, "data" is set to null.
                            JSONObject dataObj = (JSONObject) jsonObject.remove("dataObj");
                            jsonObject.put("data", dataObj);
                            prefetchResult.data = jsonObject;
                        } else {
                            prefetchResult.success = false;
                            // -3 marks a success callback that carried no JSON.
                            prefetchResult.errorCode = "-3";
                            prefetchResult.errorMsg = "data is null";
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                // The countdown sits outside the try, so the waiting thread is released even when
                // handling the response throws.
                countDownLatch.countDown();
            }

            // Both sendJSONResponse forms apply the same dataObj-to-data move as the success
            // branch above.
            @Override
            public void sendJSONResponse(JSONObject jsonObject, boolean b) {
                try {
                    if (jsonObject != null) {
                        prefetchResult.success = true;
                        JSONObject dataObj = (JSONObject) jsonObject.remove("dataObj");
                        jsonObject.put("data", dataObj);
                        prefetchResult.data = jsonObject;
                    } else {
                        prefetchResult.success = false;
                        prefetchResult.errorCode = "-3";
                        prefetchResult.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }

            @Override
            public void sendJSONResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        prefetchResult.success = true;
                        JSONObject dataObj = (JSONObject) jsonObject.remove("dataObj");
                        jsonObject.put("data", dataObj);
                        prefetchResult.data = jsonObject;
                    } else {
                        prefetchResult.success = false;
                        prefetchResult.errorCode = "-3";
                        prefetchResult.errorMsg = "data is null";
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
                countDownLatch.countDown();
            }
        };
        // The same timeoutMillis is given to the request and to the wait below.
        httpExtension.httpRequest(appNode, null, url, headers, method, requestData.toString(), timeoutMillis, dataType, null, false, callback, context);
        try {
            // await returns false once timeoutMillis passes without a countdown, for example after
            // 30000 ms with the default.
            if (!countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                // A late callback still writes prefetchResult, so the timeout is reported in a
                // separate object.
                GarberoDataPrefetchResult timeoutResult = new GarberoDataPrefetchResult();
                timeoutResult.success = false;
                timeoutResult.errorCode = "-1";
                timeoutResult.errorMsg = "timeout";
                return timeoutResult;
            }
        } catch (InterruptedException e) {
            RVLogger.e(TAG, e);
            // -2 marks an interrupted wait.
            prefetchResult.success = false;
            prefetchResult.errorCode = "-2";
            prefetchResult.errorMsg = "interrupt";
        }
        return prefetchResult;
    }

    @Override
    public String getCacheKey() {
        return PrefetchConfigUtil.httpCacheKey(url, headers, method, requestData, dataType);
    }

    /**
     * Init prefetcher with properties.
     */
    @Override
    public void init(JSONObject configs, AppNode appNode, AppModel appModel, @Nullable Bundle bundle) {
        // Base options are read first, so scope and page checks work even when configs is null.
        super.init(configs, appNode, appModel, bundle);
        if (configs == null) return;
        url = configs.getString("url");
        headers = configs.getJSONObject("headers");
        headers = PrefetchConfigUtil.resolvePlaceholders(headers, bundle, appModel, appNode);
        // The defaults are the GET method, the json data type and a 30000 ms timeout.
        method = configs.getString("method") == null ? "GET" : configs.getString("method");
        requestData = configs.getJSONObject("data");
        requestData = PrefetchConfigUtil.resolvePlaceholders(requestData, bundle, appModel, appNode);
        dataType = configs.getString("dataType") == null ? "json" : configs.getString("dataType");
        String timeout = configs.getString("timeout") == null ? "30000" : configs.getString("timeout");
        try {
            // An unparsable timeout such as "30s" is logged and the previous value is kept, which
            // is 30000 for a new instance.
            this.timeoutMillis = Long.parseLong(timeout);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Intercept checker before prefetcher executed.
     */
    @Override
    public boolean interceptPrefetch() {
        if (TextUtils.isEmpty(this.url)) {
            RVLogger.d(TAG, "interceptPrefetch with url is null " + this.url);
            return true;
        }
        // Any permission model on the app blocks the HTTP prefetch, whatever its content.
        if (appModel != null && appModel.getPermissionModel() != null) {
            RVLogger.d(TAG, "interceptPrefetch with need auth ");
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = " + headers);
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(requestData)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + requestData);
            return true;
        }
        // The base scope and page checks apply only after the request checks pass.
        return super.interceptPrefetch();
    }
}
