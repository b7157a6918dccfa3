package qap.sdk.core.api.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of one bridge call: an error code and message on failure, the result data on success.
 */
public class ApiResult {
    private String errorCode;
    private String errorMessage;
    private Object resultData;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    /** The result as a map: the error code and message when set, else the data. */
    public Object toResult() {
        Map<String, Object> map = new HashMap<>();
        if (errorCode != null) {
            map.put("errorCode", errorCode);
            map.put("errorMessage", errorMessage);
        } else {
            map.put("data", resultData);
        }
        return map;
    }
}
