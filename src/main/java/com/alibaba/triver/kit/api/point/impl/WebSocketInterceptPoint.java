/*
 * Intercepts connect-socket bridge calls and checks the requested url against DomainWhitelist for
 * the page's app. It returns true after rejecting a call and false when the url passes.
 */
package com.alibaba.triver.kit.api.point.impl;

import app.web.DomainWhitelist;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.websocket.proxy.ConnectSocketInterceptPoint;
import com.alibaba.fastjson.JSONObject;

/*===============================*
 | 拦截框架层webSocket命令，对url做域名白名单校验
 *===============================*/
public class WebSocketInterceptPoint implements ConnectSocketInterceptPoint{

    @Override
    public boolean interceptConnectSocket(Page page, JSONObject param, BridgeCallback callback) {
        boolean executeWithException = false;
        // Missing params or a missing page count as a rejection. The callback may be null, and
        // then the rejection is signalled only by the return value.
        if(param == null || page == null) {
            executeWithException = true;
            if(callback != null) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            }
        } else {
            // The optional __appxDomain parameter is passed to the whitelist check alongside the
            // url. A url that fails gets error code -1.
            if (!DomainWhitelist.isInWhitelist(param.getString("url"), page.getApp(), param.getString("__appxDomain"))) {
                executeWithException = true;
                if(callback != null) {
                    callback.sendBridgeResponse(BridgeResponse.newError(-1, "please insure your url  is in domain whitelist"));
                }
            }
        }
        return executeWithException;
    }

    @Override
    public void onInitialized() {}

    @Override
    public void onFinalized() {}
}
