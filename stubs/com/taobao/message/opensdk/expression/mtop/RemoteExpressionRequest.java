// Stand-in for the messaging SDK (outside code that no registry serves): RemoteExpressionRequest, with only what the app calls.
package com.taobao.message.opensdk.expression.mtop;

import java.util.HashMap;
import java.util.Map;

public class RemoteExpressionRequest {
    private String accessKey;
    private String accessToken;
    private String apiName;

    public void setAccessKey(String p0) { accessKey = p0; }
    public void setAccessToken(String p0) { accessToken = p0; }
    public void setAPI_NAME(String p0) { apiName = p0; }

    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("accessKey", accessKey);
        map.put("accessToken", accessToken);
        map.put("api", apiName);
        return map;
    }
}
