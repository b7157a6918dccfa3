// Stand-in for the messaging SDK (outside code that no registry serves): RemoteExpressionRequest, with only what the app calls.
package com.taobao.message.opensdk.expression.mtop;

public class RemoteExpressionRequest {
    public void setAccessKey(String p0) { }
    public void setAccessToken(String p0) { }
    public void setAPI_NAME(String p0) { }
    public Object toRequestMap() { return null; }
}
