/*
 * Shared parsing for the favorite requests: a failure body always yields null, and a success body
 * yields data.result as a Boolean.
 */
package app.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonListener;

import app.network.AbstractRequestClient;

/**
 * Reads the boolean "result" field from the "data" object of a response.
 */

public abstract class BooleanRequestListener extends AbstractRequestClient<RequestParams, Boolean, Boolean> {


    public BooleanRequestListener(RequestParams requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
    }

    @Override
    public Boolean parseFailure(byte[] bytes) {
        return null;
    }

    @Override
    public Boolean parseSuccess(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // Decoded with the platform default charset; a body that isn't JSON throws out of this
        // method uncaught.
        JSONObject dataObject = JSON.parseObject(new String(bytes)).getJSONObject("data");

        if (dataObject != null && !dataObject.isEmpty()) {
            // A data object without a result key gives false, not null.
            return dataObject.getBooleanValue("result");
        }

        return null;
    }

}
