/*
 * Wraps another ResultCallback2, forwards each response type to it unchanged, then fires a
 * one-shot completion action. Only the first forwarded response runs the action, because
 * runCompletion clears it afterwards. Later responses are still forwarded. The inner callback's
 * return value is passed back to the caller, and the action runs only after the inner call has
 * returned. With no wrapped target the inherited behaviour is used and the action is not run.
 */
package bridge;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class ChainedBridgeTarget extends ResultCallback2<ResultCallback2> {

    /**
     * Null means either that no action was supplied or that it has already fired.
     */
    private Runnable completionAction;

    public ChainedBridgeTarget(ResultCallback2 preTarget, Runnable completionAction) {
        super(preTarget);
        this.completionAction = completionAction;
    }

    @Override
    public boolean sendResponse(BridgeResponse response) {
        if (target != null) {
            ResultCallback2 t = target;
            // The inner result is held so that the completion action can run before the result is
            // returned.
            boolean ret = t.sendResponse(response);
            runCompletion();
            return ret;
        } else {
            return super.sendResponse(response);
        }
    }

    @Override
    public boolean sendJsonResponse(JSONObject response) {
        if (target != null) {
            ResultCallback2 t = target;
            boolean ret = t.sendJsonResponse(response);
            runCompletion();
            return ret;
        } else {
            return super.sendJsonResponse(response);
        }
    }

    @Override
    public boolean sendErrorResponse(int error, String failedReason) {
        if (target != null) {
            ResultCallback2 t = target;
            boolean ret = t.sendErrorResponse(error,failedReason);
            runCompletion();
            return ret;
        } else {
            return super.sendErrorResponse(error,failedReason);
        }
    }

    @Override
    public boolean sendSuccessResponse() {
        if (target != null) {
            ResultCallback2 t = target;
            boolean ret = t.sendSuccessResponse();
            runCompletion();
            return ret;
        } else {
            return super.sendSuccessResponse();
        }
    }

    @Override
    public boolean sendToRender(String eventName, JSONObject params) {
        if (target != null) {
            ResultCallback2 t = target;
            boolean ret = t.sendToRender(eventName, params);
            runCompletion();
            return ret;
        } else {
            return super.sendToRender(eventName, params);
        }
    }

    // runs the completion action once, after the first forwarded response
    void runCompletion() {
        if (completionAction != null) {
            // The action runs before the field is cleared, so if it throws, the field stays set
            // and the next forwarded response runs it again.
            completionAction.run();
            completionAction = null;
        }
    }
}
