/*
 * Adapts a service result listener to a mini-app BridgeCallback: success forwards the JSON object
 * unchanged, and an error is converted into a BridgeResponse.Error. With a null callback, both
 * methods do nothing.
 */
package app.miniapp;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.router.api.IServiceResultListener;

public class CallbackResultListener implements IServiceResultListener<JSONObject> {
    public BridgeCallback callback;

    public CallbackResultListener(BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            callback.sendJSONResponse(response);
        }
    }

    @Override
    public void onError(String error, String message) {
        if (callback != null) {
            // The code stays 0 when the error string is not an integer: "500" gives 500, while
            // "TIMEOUT" or null gives 0 after the printed NumberFormatException.
            int code = 0;
            try {
                code =  Integer.parseInt(error);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            BridgeResponse.Error err = new BridgeResponse.Error(code, message);
            callback.sendBridgeResponse(err);
        }
    }
}
