/*
 * Adapts the base result-callback contract to a BridgeCallback held as the target. Each send
 * method turns its arguments into a BridgeResponse or JSON object, hands it to that callback and
 * returns true. When no callback was given, as with the no-argument constructor, each method
 * defers to the inherited implementation instead.
 */
package bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class BridgeCallbackTarget extends ResultCallback2<BridgeCallback> {

    public BridgeCallbackTarget() {
    }

    public BridgeCallbackTarget(BridgeCallback callback) {
        super(callback);
    }

    @Override
    public boolean sendResponse(BridgeResponse response) {
        if (target != null) {
            target.sendBridgeResponse(response);
            return true;
        } else {
            return super.sendResponse(response);
        }
    }

    @Override
    public boolean sendJsonResponse(JSONObject response) {
        if (target != null) {
            target.sendJSONResponse(response);
            return true;
        } else {
            return super.sendJsonResponse(response);
        }
    }

    @Override
    public boolean sendErrorResponse(int error, String errorMessage) {
        if (target != null) {
            // The error code and message are wrapped into one error response, so the callback
            // receives the same response type as in sendResponse.
            BridgeResponse response = BridgeResponse.newError(error, errorMessage);
            target.sendBridgeResponse(response);
            return true;
        } else {
            return super.sendErrorResponse(error, errorMessage);
        }
    }

    @Override
    public boolean sendSuccessResponse() {
        if (target != null) {
            // The shared success constant is sent as it is, so no new response object is built for
            // success.
            BridgeResponse response = BridgeResponse.SUCCESS;
            target.sendBridgeResponse(response);
            return true;
        } else {
            return super.sendSuccessResponse();
        }
    }
}
