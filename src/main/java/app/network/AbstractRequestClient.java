/*
 * Subclasses supply parseSuccess and parseFailure. execute copies the request params into
 * SendMtopParams, sends them asynchronously through the IMtopProxy obtained from RVProxy, and
 * routes the response to one of the listener's two callbacks with the matching parser's output.
 */
package app.network;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonListener;

import java.util.Map;

/**
 * One gateway request of a mini-app: sends the params' API, version and fields through the
 * container's gateway proxy and hands the parsed answer to the listener.
 */
public abstract class AbstractRequestClient<P extends RequestParams, S, E> {

    public final P requestParams;
    public final CommonListener<S, E> listener;

    public AbstractRequestClient(P requestParams, CommonListener<S, E> listener) {
        this.requestParams = requestParams;
        this.listener = listener;
    }

    public abstract S parseSuccess(byte[] bytes);

    public abstract E parseFailure(byte[] bytes);

    public void execute() {
        SendMtopParams params = new SendMtopParams(requestParams.appId, requestParams.startParams);
        params.api = requestParams.api;
        params.v = requestParams.version;
        params.needLogin = requestParams.needLogin;
        // Each entry of toMap becomes one data field of the request; a null map sends none.
        Map<String, Object> data = requestParams.toMap();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.addData(entry.getKey(), entry.getValue());
            }
        }
        RVProxy.get(IMtopProxy.class).requestInnerAsync(params, new IMtopProxy.Callback() {
            @Override
            public void onResult(SendMtopResponse response) {
                // With no listener the response is dropped and neither parser runs.
                if (listener == null) {
                    return;
                }
                // There are three outcomes. A successful response parses its data. A null response
                // reports the code MTOP_RESPONSE_NULL with an empty message and
                // parseFailure(null), so parseFailure must accept null. Any other response carries
                // its own error code and message.
                if (response != null && response.success) {
                    listener.onSuccess(parseSuccess(response.data));
                } else if (response == null) {
                    listener.onFailure("MTOP_RESPONSE_NULL", "", parseFailure(null));
                } else {
                    listener.onFailure(response.errorCode, response.errorMsg, parseFailure(response.data));
                }
            }
        });
    }
}
