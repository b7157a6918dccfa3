// Stand-in for the QAP mini-app SDK (outside code that no registry serves): QAPAppPageIntent, with only what the app calls.
package com.taobao.qianniu.qap.plugin;

import com.alibaba.fastjson.JSONObject;

public class QAPAppPageIntent {
    public void setPageValue(String p0) { }
    public void setPageParams(JSONObject p0) { }
    public String getPageValue() { return null; }

    public QAPAppPageIntent(int p0) { }
    public void setSpaceId(Object p0) { }
    public void setAppId(String p0) { }
    public void setAppKey(Object p0) { }
    public JSONObject getPageParams() { return null; }

    public android.os.Bundle getArgumentsBundle() { return null; }
}
