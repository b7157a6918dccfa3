/*
 * Prefetches the result of a cloud function call over mtop. init reads the function name and
 * handler, then the environment, cache type and a data section resolved through
 * PrefetchConfigUtil. interceptPrefetch blocks the run when the name or handler is empty or data
 * keeps an unresolved placeholder, then applies the base checks. doPrefetch sends the payload
 * through sendMtop and unwraps the nested response, and getCacheKey combines name, handler, env
 * and data so that the same call maps to the same key.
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
 * DataPrefetch that invokes a cloud function through mtop.
 */
public class CloudFuncPrefetcher extends AbstractDataPrefetcher {
    private static final String TAG = "TDataPrefetch.CloudFunc";
    public String functionName;
    public String handlerName;
    public String cacheType;
    public String env;
    public JSONObject data;

    @Override
    public GarberoDataPrefetchResult doPrefetch() {
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("handler", handlerName);
        mtopParams.put("fcName", functionName);
        // Missing data is sent as the text "{}" rather than omitted.
        if (data == null) {
            mtopParams.put("data", "{}");
        } else {
            mtopParams.put("data", data.toString());
        }
        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        protocols.put("mc-timestamp", System.currentTimeMillis());
        mtopParams.put("protocols", protocols.toString());
        JSONObject options = new JSONObject();
        options.put("cacheType", cacheType);
        // Unlike the cloud application request, the options carry only the cache type.
        mtopParams.put("options", options.toString());
        SendMtopResponse response = sendMtop(appModel, this.bundle, "mtop.miniapp.cloud.invoke.fc", "1.0", mtopParams);
        GarberoDataPrefetchResult result = new GarberoDataPrefetchResult();
        if (response != null) {
            if ((result.success = response.success)) {
                try {
                    if (response.data != null && response.data.length > 0) {
                        String responseStr = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject responseJson = JSON.parseObject(responseStr);
                            if (responseJson != null) {
                                JSONObject responseData = responseJson.getJSONObject("data");
                                if (responseData != null) {
                                    // The payload sits under data.data:
                                    // {"data":{"data":{"ok":true}}} yields {"ok":true}, and a
                                    // missing level leaves data null with success unchanged.
                                    result.data = responseData.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged; success keeps the response's value.
                    RVLogger.e(TAG, e);
                }
            }
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
        } else {
            result.success = false;
            result.errorCode = "-10000";
            // -10000 marks a null result from sendMtop.
            result.errorMsg = "mtop response is null";
        }
        return result;
    }

    @Override
    public String getCacheKey() {
        return PrefetchConfigUtil.cloudFuncCacheKey(functionName, handlerName, env, data);
    }

    /**
     * Return cache valid time
     */
    @Override
    public long getCacheValidTime() {
        long res = 24 * 60 * 60;
        try {
            // A null validTime makes parseLong throw, which is logged, and the default 86400 is
            // returned, just as for text like "1h".
            res = Long.parseLong(validTime);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return res;
    }

    /**
     * Init prefetcher with properties.
     */
    @Override
    public void init(JSONObject configs, AppNode appNode, AppModel appModel, Bundle bundle) {
        super.init(configs, appNode, appModel, bundle);
        if (configs == null) return;
        functionName = configs.getString("name");
        handlerName = configs.getString("handler");
        // With no name or handler, init stops here and leaves cacheType, env and data null;
        // interceptPrefetch blocks such a prefetcher anyway.
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(handlerName)) return;
        cacheType = configs.getString("cacheType");
        // env defaults to "online" when absent.
        env = configs.getString("env") == null ? "online" : configs.getString("env");
        data = configs.getJSONObject("data");
        // Placeholders in data are resolved from the launch bundle, model and node before any
        // check runs.
        data = PrefetchConfigUtil.resolvePlaceholders(data, bundle, appModel, appNode);
    }

    /**
     * Intercept checker before prefetcher executed.
     */
    @Override
    public boolean interceptPrefetch() {
        // Name and handler are checked again here because init may have returned early.
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(handlerName)) {
            RVLogger.d(TAG, "interceptPrefetch with name or handler  is null : " + functionName + " , " + handlerName);
            return true;
        }
        if (PrefetchConfigUtil.hasUnresolvedPlaceholder(data)) {
            RVLogger.d(TAG, "interceptPrefetch with place holder not match : data = " + data);
            return true;
        }
        else {
            return super.interceptPrefetch();
        }
    }
}
