// Stand-in for the AliWeex engine SDK (outside code that no registry serves): the app's bridge for pages' calls to native APIs.
package com.alibaba.aliweex.adapter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

public interface IMegBridgeAdapter {
    void init(WXSDKInstance wxsdkInstance);
    Object call(String module, String method, JSONObject params, JSCallback success, JSCallback error, JSCallback callback);
}
