/*
 * Sends a mini-app gateway request. executeAsync looks up the container's mtop proxy and copies
 * the request params into SendMtopParams. It sends them asynchronously, and the proxy's callback
 * goes to deliver, which calls the listener with the parsed result.
 */
package network;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonListener;

import java.util.Map;

/**
 * A gateway request of a mini-app: the params' API, version, login flag and data fields go out
 * through the container's mtop proxy, and the listener gets the subclass's parse of the response
 * body, or the error code, message and parse of the failure body.
 */
public abstract class BaseRequestClient<P extends RequestParams, S, E> {

    /**
     * Public and mutable; executeAsync reads it when called.
     */
    public P requestParams;

    public CommonListener<S, E> listener;

    public BaseRequestClient(P requestParams, CommonListener<S, E> listener) {
        this.requestParams = requestParams;
        this.listener = listener;
    }

    public abstract S parseSuccessResponse(byte[] responseData);

    public abstract E parseFailureResponse(byte[] responseData);

    public void executeAsync() {
        IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
        // Without a registered proxy no request is sent, and the listener gets "NO_MTOP_PROXY"
        // with a null error body.
        if (mtopProxy == null) {
            if (listener != null) {
                listener.onFailure("NO_MTOP_PROXY", "no mtop proxy registered", null);
            }
            return;
        }
        // The constructor is given api and version, and the same values are set on the fields as
        // well.
        SendMtopParams sendMtopParams = new SendMtopParams(requestParams.api, requestParams.version);
        sendMtopParams.api = requestParams.api;
        sendMtopParams.v = requestParams.version;
        sendMtopParams.needLogin = requestParams.needLogin;
        // A null map sends no data fields; each entry becomes one data field.
        Map<String, Object> data = requestParams.toMap();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                sendMtopParams.addData(entry.getKey(), entry.getValue());
            }
        }
        mtopProxy.requestInnerAsync(sendMtopParams, new IMtopProxy.Callback() {
            @Override
            public void onResult(SendMtopResponse response) {
                deliver(response);
            }
        });
    }

    /**
     * Public and final, so a response can also be passed in directly.
     */
    public final void deliver(SendMtopResponse response) {
        // With no listener the response is dropped unparsed.
        if (listener == null) {
            return;
        }
        // A null response fails with "MTOP_RESPONSE_NULL" and a null body, and neither parser
        // runs.
        if (response == null) {
            listener.onFailure("MTOP_RESPONSE_NULL", "no response", null);
        } else if (response.success) {
            listener.onSuccess(parseSuccessResponse(response.data));
        } else {
            // A failed response carries the gateway's error code and message, plus the subclass's
            // parse of the same data bytes.
            listener.onFailure(response.errorCode, response.errorMsg, parseFailureResponse(response.data));
        }
    }
}
