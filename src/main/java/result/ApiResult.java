package result;

import com.alibaba.fastjson.JSONObject;

/**
 * A failed gateway call as the product screens hear of it: the return type, the gateway's message,
 * the message read from the response body, and the response's data.
 */
public class ApiResult {

    public final String retType;
    public final String message;
    public final String errorMessage;
    public final JSONObject data;

    public ApiResult(String retType, String message, String errorMessage, JSONObject data) {
        this.retType = retType;
        this.message = message;
        this.errorMessage = errorMessage;
        this.data = data;
    }
}
