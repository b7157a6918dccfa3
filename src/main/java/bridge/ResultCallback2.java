package bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * Where a bridge call's result goes: a target (a bridge callback, a page, another ResultCallback2)
 * that subclasses deliver to. Without a target nothing is delivered and each send returns false.
 * The handlers call it under several names: respond, fail/error, success/finish, and
 * success/succeed/onResult/callback with a JSON result,
 * sendEvent for sendToRender.
 */
public class ResultCallback2<T> {

    public T target;

    public ResultCallback2() {
    }

    public ResultCallback2(T target) {
        this.target = target;
    }

    public boolean sendResponse(BridgeResponse response) {
        return false;
    }

    public boolean sendJsonResponse(JSONObject response) {
        return false;
    }

    public boolean sendErrorResponse(int error, String errorMessage) {
        return false;
    }

    public boolean sendSuccessResponse() {
        return false;
    }

    public boolean sendToRender(String eventName, JSONObject params) {
        return false;
    }

    public boolean sendEvent(String eventName, JSONObject params) {
        return sendToRender(eventName, params);
    }

    public void respond(BridgeResponse response) {
        sendResponse(response);
    }

    public void fail(int error, String errorMessage) {
        sendErrorResponse(error, errorMessage);
    }

    public void error(int error, String errorMessage) {
        sendErrorResponse(error, errorMessage);
    }

    public void success() {
        sendSuccessResponse();
    }

    public void finish() {
        sendSuccessResponse();
    }

    public void success(JSONObject result) {
        sendJsonResponse(result);
    }

    public void succeed(JSONObject result) {
        sendJsonResponse(result);
    }

    public void onResult(JSONObject result) {
        sendJsonResponse(result);
    }

    public void callback(JSONObject result) {
        sendJsonResponse(result);
    }
}
