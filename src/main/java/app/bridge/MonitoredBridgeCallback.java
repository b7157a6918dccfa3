/*
 * Wraps a bridge callback so that each response is first forwarded to the wrapped callback and
 * then reported to a monitor along with the API name and request. The constructor stores
 * everything reporting needs. Each of the three send methods delegates first and then calls
 * reportMonitor with the response JSON.
 */
package app.bridge;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * 桥方法监控
 */
public class MonitoredBridgeCallback implements BridgeCallback {
    public BridgeCallback delegate;
    public JSONObject requestParams;
    public String jsApiName;
    public String monitorTag;
    public String monitorName;

    public MonitoredBridgeCallback(BridgeCallback delegate, JSONObject requestParams, String jsApiName,String monitorTag,String monitorName) {
        this.delegate = delegate;
        this.requestParams = requestParams;
        this.jsApiName = jsApiName;
        this.monitorTag = monitorTag;
        this.monitorName = monitorName;
    }
    /**
     * Builds one monitor record named by monitorName. It adds the tag, the API name and the
     * serialized request and response only when they are present, so empty strings and null JSON
     * leave their fields out.
     */
    public final void reportMonitor(JSONObject responseParams) {
        Monitor.a_2 logMonitor = Monitor.a(monitorName);
        if(!TextUtils.isEmpty(monitorTag)){
            logMonitor.b(monitorTag);
        }
        if (!TextUtils.isEmpty(jsApiName)) {
            logMonitor.a("js_api", jsApiName);
        }

        if (null != this.requestParams) {
            logMonitor.a("request_param", requestParams.toJSONString());
        }

        if (null != responseParams) {
            logMonitor.a("response_param", responseParams.toJSONString());
        }

        logMonitor.d();
    }

    @Override
    public void sendBridgeResponse(BridgeResponse bridgeResponse) {
        // 代理执行
        delegate.sendBridgeResponse(bridgeResponse);
        // The response is read and reported only after delivery, so the caller has already
        // received it even if reporting throws.
        JSONObject responseParams =bridgeResponse.get();
        reportMonitor(responseParams);
    }

    @Override
    public void sendJSONResponse(JSONObject jsonResponse, boolean clear) {
        // 代理执行
        this.delegate.sendJSONResponse(jsonResponse, clear);
        // Reports the same object that was just sent; reportMonitor skips the response_param field
        // when it is null.
        reportMonitor(jsonResponse);
    }

    @Override
    public void sendJSONResponse(JSONObject jsonResponse) {
        // 代理执行
        this.delegate.sendJSONResponse(jsonResponse);
        reportMonitor(jsonResponse);
    }
}
