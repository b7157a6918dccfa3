/*
 * Turns a service account info response into a GetServiceAccountResult by mapping data.result onto
 * that class with fastjson. Every unusable case ends as null, so callers cannot tell these cases
 * apart from the return value: a failure body, an empty body, a missing or empty data or result
 * object, and any parse exception.
 */
package app.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.garbero.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.garbero.kit.favor.GetServiceAccountResult;

import app.network.AbstractRequestClient;

/**
 * Reads the "result" object from the "data" object of a response as a {@link GetServiceAccountResult}.
 */

public class ServiceAccountInfoListener extends AbstractRequestClient<GetServiceAccountInfoParam, GetServiceAccountResult, GetServiceAccountResult> {

    public ServiceAccountInfoListener(GetServiceAccountInfoParam requestParams, CommonListener<GetServiceAccountResult, GetServiceAccountResult> listener) {
        super(requestParams, listener);
    }

    @Override
    public GetServiceAccountResult parseFailure(byte[] bytes) {
        return null;
    }

    @Override
    public GetServiceAccountResult parseSuccess(byte[] bytes) {
        // Exceptions are logged under the GetServiceAccountInfoCl tag rather than thrown, unlike
        // the boolean favorite parser, which lets JSON errors escape.
        try {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            JSONObject dataObject = JSON.parseObject(new String(bytes)).getJSONObject("data");
            if (dataObject == null || dataObject.isEmpty()) {
                return null;
            }

            JSONObject resultObject = dataObject.getJSONObject("result");
            if (resultObject == null || resultObject.isEmpty()) {
                return null;
            }

            return resultObject.toJavaObject(GetServiceAccountResult.class);

        } catch (Exception e) {
            RVLogger.e("GetServiceAccountInfoCl", e);
        }
        return null;
    }
}
