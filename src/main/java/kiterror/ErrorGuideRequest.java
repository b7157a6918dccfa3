package kiterror;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRspData;

import app.network.AbstractRequestClient;

/**
 * Asks the gateway how an app's error page should guide the user (a button, other texts) for the
 * error code in the params; the answer's "data" object is the guide. No file names the gateway API of
 * that request, so none is set here: the request is sent with the params' API as the caller gives it.
 */
public class ErrorGuideRequest extends AbstractRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {

    public ErrorGuideRequest(ErrorGuideParams params, CommonListener<ErrorGuideRspData, JSONObject> listener) {
        super(params, listener);
        params.version = "1.0";
    }

    public void send() {
        execute();
    }

    @Override
    public ErrorGuideRspData parseSuccess(byte[] bytes) {
        JSONObject data = parseData(bytes);
        return data == null ? null : data.toJavaObject(ErrorGuideRspData.class);
    }

    @Override
    public JSONObject parseFailure(byte[] bytes) {
        return parseData(bytes);
    }

    private static JSONObject parseData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return JSON.parseObject(new String(bytes)).getJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }
}
