/*
 * Prefetches data from a cloud application endpoint over mtop. init reads the endpoint, method,
 * environment and cache options from the config, and passes query params, body and headers through
 * PrefetchConfigUtil.resolvePlaceholders with the launch bundle, model and node. interceptPrefetch
 * then blocks the run when the path is empty or any of those sections still holds an unresolved
 * placeholder, before applying the base checks. doPrefetch serializes the fields into the request
 * payload, sends it through sendMtop and unwraps the nested response data, and getCacheKey is
 * derived from the same request fields.
 */
package prefetch;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;

import java.nio.charset.Charset;

import prefetch.config.PrefetchConfigUtil;

/**
 * DataPrefetch that requests a cloud application through mtop.
 */
public class CloudAppPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.CloudApp";
    public String path;
    public String method;
    public JSONObject queryParams;
    public JSONObject body;
    public JSONObject headers;
    public String cloudAppId;
    public String cacheType;
    public String env;

    @Override
    public GarberoDataPrefetchResult doPrefetch() {
        // Every value is a string or serialized JSON, since sendMtop flattens the payload to text
        // parameters.
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("path", path);
        mtopParams.put("method", method);
        // A missing section is sent as the empty object text "{}" rather than omitted.
        if (queryParams == null) {
            mtopParams.put("queryString", "{}");
        } else {
            mtopParams.put("queryString", queryParams.toString());
        }
        if (headers == null) {
            mtopParams.put("headers", "{}");
        } else {
            mtopParams.put("headers", headers.toString());
        }
        if (body == null) {
            mtopParams.put("body", "{}");
        } else {
            mtopParams.put("body", body.toString());
        }
        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        // The timestamp changes on every call but is not part of getCacheKey, so it does not split
        // cache entries.
        protocols.put("mc-timestamp", System.currentTimeMillis());
        mtopParams.put("protocols", protocols.toString());
        JSONObject options = new JSONObject();
        options.put("cacheType", cacheType);
        options.put("cloudAppId", cloudAppId);
        mtopParams.put("options", options.toString());
        SendMtopResponse response = sendMtop(appModel, this.bundle, "mtop.miniapp.cloud.application.request", "1.0", mtopParams);
        GarberoDataPrefetchResult result = new GarberoDataPrefetchResult();
        if (response != null) {
            // Success is copied from the response, and the body is parsed only when it is true.
            if ((result.success = response.success)) {
                try {
                    if (response.data != null && response.data.length > 0) {
                        String responseStr = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject responseJson = JSON.parseObject(responseStr);
                            if (responseJson != null) {
                                JSONObject responseData = responseJson.getJSONObject("data");
                                if (responseData != null) {
                                    // The payload sits two levels deep: a body
                                    // {"data":{"data":{"a":1}}} yields {"a":1}, and a missing
                                    // level leaves data null while success stays true.
                                    result.data = responseData.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed body is only logged; the result keeps success from the response
                    // with no data.
                    RVLogger.e(TAG, e);
                }
            }
            // Error fields are copied whether or not the call succeeded.
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            result.success = false;
            // Reached when sendMtop caught an exception or the proxy returned null.
            result.errorCode = "-10000";
            result.errorMsg = "mtop response is null";
        }
        return result;
    }

    @Override
    public String getCacheKey() {
        return PrefetchConfigUtil.cloudCacheKey(path, method, cloudAppId, env, queryParams, headers, body);
    }

    /**
     * Init prefetcher with properties.
     */
    @Override
    public void init(JSONObject configs, AppNode appNode, AppModel appModel, Bundle bundle) {
        // Base fields are set first, so they are populated even when configs is null.
        super.init(configs, appNode, appModel, bundle);
        if (configs == null) return;
        path = configs.getString("path");
        // Method defaults to POST and, below, env defaults to "online" when the config omits them.
        method = configs.getString("method") == null ? "POST" : configs.getString("method");
        queryParams = configs.getJSONObject("params");
        // Each section is resolved right after it is read; interceptPrefetch rejects any
        // placeholder left unresolved.
        queryParams = PrefetchConfigUtil.resolvePlaceholders(queryParams, bundle, appModel, appNode);
        body = configs.getJSONObject("body");
        body = PrefetchConfigUtil.resolvePlaceholders(body, bundle, appModel, appNode);
        headers = configs.getJSONObject("headers");
        headers = PrefetchConfigUtil.resolvePlaceholders(headers, bundle, appModel, appNode);
        cloudAppId = configs.getString("cloudAppId");
        cacheType = configs.getString("cacheType");
        env = configs.getString("env") == null ? "online" : configs.getString("env");
    }

    /**
     * Intercept checker before prefetcher executed.
     */
    @Override
    public boolean interceptPrefetch() {
        if (TextUtils.isEmpty(path)) {
            RVLogger.d(TAG, "interceptPrefetch with path is null : " + path);
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(queryParams)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : params = " + queryParams);
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(headers)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : headers = " + headers);
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(body)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : body = " + body);
            return true;
        }
        // The base scope and page checks apply only after the request-specific checks pass.
        return super.interceptPrefetch();
    }
}
