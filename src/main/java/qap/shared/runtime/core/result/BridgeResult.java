package qap.shared.runtime.core.result;

import qap.sdk.core.api.bridge.ApiResult;

/**
 * A bridge plugin's result, set by code, message and data.
 */
public class BridgeResult extends ApiResult {

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
