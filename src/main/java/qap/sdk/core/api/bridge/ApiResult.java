package qap.sdk.core.api.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of one bridge call: its code ("QAP_SUCCESS", "QAP_FAILURE"…), a message and the result
 * data.
 */
public class ApiResult {
    protected String code;
    protected String message;
    protected Object data;

    public String getErrorCode() {
        return code;
    }

    public void setErrorCode(String errorCode) {
        this.code = errorCode;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    public Object getResultData() {
        return data;
    }

    public void setResultData(Object resultData) {
        this.data = resultData;
    }

    /** The result as a map of its code, message and data. */
    public Object toResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return map;
    }
}
