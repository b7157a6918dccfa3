/*
 * Prefetches a cloud-invoke API call by wrapping an API name and request body inside one fixed
 * gateway request. init reads the name and the placeholder-resolved body from the config.
 * interceptPrefetch then vetoes the run when the name is empty or a placeholder stayed unresolved.
 * doPrefetch sends the request and turns the reply into a GarberoDataPrefetchResult, and
 * getCacheKey is built from the same two fields, so init has to run first for the key and the
 * request to agree. Failures are reported through success, errorCode and errorMsg rather than
 * thrown.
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

public class CloudInvokePrefetch extends AbstractDataPrefetcher {

    /**
     * Set by init from the config's "api" entry; an empty value makes interceptPrefetch return
     * true.
     */
    public String apiName;
    /**
     * Request body after placeholder resolution; when it is null, doPrefetch sends the string "{}"
     * instead.
     */
    public JSONObject requestData;

    @Override
    public GarberoDataPrefetchResult doPrefetch() {
        // The API name and body travel inside the payload of the fixed wrapper API, with the body
        // and protocols serialized to JSON strings rather than nested as objects.
        JSONObject mtopData = new JSONObject();
        mtopData.put("apiName", apiName);

        if (null == requestData) {
            mtopData.put("data", "{}");
        } else {
            mtopData.put("data", requestData.toString());
        }

        JSONObject protocols = new JSONObject();
        protocols.put("Content-Type", "application/json");
        // The timestamp is taken on each call, so two prefetches with equal inputs still send
        // different protocols.
        protocols.put("mc-timestamp", System.currentTimeMillis());

        mtopData.put("protocols", protocols.toString());

        // The wrapper API name and version are fixed; only apiName and requestData vary per
        // instance.
        SendMtopResponse sendMtopResponse = sendMtop(appModel, bundle, "mtop.miniapp.cloud.invoke.top", "1.0", mtopData);

        GarberoDataPrefetchResult garberoDataPrefetchResult = new GarberoDataPrefetchResult();

        if (null != sendMtopResponse) {
            garberoDataPrefetchResult.success = sendMtopResponse.success;
            // Response data is only parsed for successful calls
            if (garberoDataPrefetchResult.success) {
                try {
                    // The reply is expected to nest the payload twice, as {"data":{"data":{...}}},
                    // and only the inner object is kept; any missing level leaves data null while
                    // success stays true.
                    if (null != sendMtopResponse.data && sendMtopResponse.data.length > 0) {
                        String responseData = new String(sendMtopResponse.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(responseData)) {
                            JSONObject response = JSON.parseObject(responseData);
                            if (response != null) {
                                JSONObject data = response.getJSONObject("data");
                                if (data != null) {
                                    garberoDataPrefetchResult.data = data.getJSONObject("data");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A decoding or parsing failure is logged and swallowed, so the result keeps
                    // success true with null data.
                    RVLogger.e("TDataPrefetch.Top", e);
                }
            }

            // Error code and message are copied in both outcomes, so a successful result can still
            // carry the reply's error fields.
            garberoDataPrefetchResult.errorCode = sendMtopResponse.errorCode;
            garberoDataPrefetchResult.errorMsg = sendMtopResponse.errorMsg;
        } else {
            // Having no reply at all becomes a failed result with a locally chosen code, separate
            // from any code a reply would supply.
            garberoDataPrefetchResult.success = false;
            garberoDataPrefetchResult.errorCode = "-10000";
            garberoDataPrefetchResult.errorMsg = "mtop response is null";
        }

        return garberoDataPrefetchResult;
    }

    @Override
    public String getCacheKey() {
        // Uses the same apiName and requestData that doPrefetch sends, so identical requests share
        // a cache entry.
        return PrefetchConfigUtil.buildCloudInvokeCacheKey(apiName, requestData);
    }

    @Override
    public void init(JSONObject config, AppNode appNode, AppModel appModel, Bundle bundle) {
        // super.init runs first so the shared app and bundle fields are set before placeholders
        // are resolved; with a null config apiName stays null and interceptPrefetch blocks the
        // prefetch.
        super.init(config, appNode, appModel, bundle);
        if (null != config) {
            apiName = config.getString("api");
            requestData = PrefetchConfigUtil.resolvePlaceholders(config.getJSONObject("data"), bundle, appModel, appNode);
        }
    }

    @Override
    public boolean interceptPrefetch() {
        if (TextUtils.isEmpty(apiName)) {
            RVLogger.d("TDataPrefetch.Top", "interceptPrefetch with api is null : " + apiName);
            return true;
        }

        // Skips the request rather than sending a body that still holds an unresolved placeholder.
        if (PrefetchConfigUtil.hasUnmatchedPlaceholder(requestData)) {
            RVLogger.d("TDataPrefetch.Top", "interceptPrefetch with place holder not match :data = " + requestData);
            return true;
        }

        // The base class decides only after both local checks pass.
        return super.interceptPrefetch();
    }
}
