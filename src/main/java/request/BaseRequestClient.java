package request;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.Map;

import remote.AppInfoResult2;

/**
 * A gateway request of a mini-app made on the calling thread: the params' API, version, login flag
 * and data fields go out through the container's mtop proxy, and the result holds the subclass's
 * conversion of the response body, or the error code, message and conversion of the failure body.
 */
public abstract class BaseRequestClient<P extends RequestParams, S, E> {

    public abstract S convertResponse(byte[] data);

    public abstract E convertError(byte[] error);

    public AppInfoResult2<S, E> execute(P requestParams) {
        AppInfoResult2<S, E> result = new AppInfoResult2<>();
        IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
        if (mtopProxy == null) {
            result.errorCode = "NO_MTOP_PROXY";
            result.errorMsg = "no mtop proxy registered";
            return result;
        }
        SendMtopParams params = new SendMtopParams(requestParams.appId, requestParams.startParams);
        params.api = requestParams.api;
        params.v = requestParams.version;
        params.needLogin = requestParams.needLogin;
        Map<String, Object> data = requestParams.toMap();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.addData(entry.getKey(), entry.getValue());
            }
        }
        SendMtopResponse response = mtopProxy.requestInnerSync(params);
        if (response == null) {
            result.errorCode = "MTOP_RESPONSE_NULL";
            result.errorMsg = "no response";
        } else if (response.success) {
            result.success = true;
            result.data = convertResponse(response.data);
        } else {
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
            result.errorData = convertError(response.data);
        }
        return result;
    }
}
