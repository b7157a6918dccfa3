/*
 * Classifies bridge calls in a NativeCallContext by their name or source string and builds a
 * per-call key. getCallKey takes the call name and asks getParamKey for one request parameter
 * chosen by the kind of request, matched case-insensitively. It uses url for httpRequest/request,
 * apiName for sendMtop/mtop and operationType for rpc, and joins the result to the name with "_".
 */
package tools;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public class BridgeCallUtils {

    public static boolean isFromWorker(NativeCallContext context) {
        // The constant is on the left, so a null source gives false instead of throwing; the name
        // checks below work the same way.
        return "fromWorker".equals(context.getSource());
    }

    public static boolean isPostMessage(NativeCallContext context) {
        return "postMessage".equals(context.getName());
    }

    public static boolean isHttpRequest(NativeCallContext context) {
        String name = context.getName();
        // Case-insensitive, so "HTTPREQUEST" or "Request" also count as HTTP calls.
        return "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
    }

    public static boolean isUepEvent(NativeCallContext context) {
        return "handleUEPEvent".equals(context.getName());
    }

    /**
     * Returns null for any other name, including null. params must be non-null when the name
     * matches one of the three kinds, because getString is called on it directly.
     */
    public static String getParamKey(String name, JSONObject params) {
        boolean httpRequest = "httpRequest".equalsIgnoreCase(name)
                || "request".equalsIgnoreCase(name);
        boolean mtopRequest = "sendMtop".equalsIgnoreCase(name)
                || "mtop".equalsIgnoreCase(name);
        boolean rpcRequest = "rpc".equalsIgnoreCase(name);
        String paramKey = null;
        if (httpRequest){
            paramKey = params.getString("url");
        }else if(mtopRequest){
            paramKey = params.getString("apiName");
        }else if(rpcRequest){
            paramKey = params.getString("operationType");
        }
        return paramKey;
    }

    public static String getCallKey(NativeCallContext callContext) {
        String key = callContext.getName();
        JSONObject params = callContext.getParams();
        String paramKey = getParamKey(key, params);
        // Example: name "rpc" with operationType "a.b" gives "rpc_a.b". A missing or empty
        // parameter leaves just "rpc".
        if (!TextUtils.isEmpty(paramKey)) {
            key = key + "_" + paramKey;
        }
        return key;
    }

}
