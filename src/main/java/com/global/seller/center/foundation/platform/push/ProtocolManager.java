package com.global.seller.center.foundation.platform.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.base.core.sdk.framework.nav.router.MessageRouter;

/**
 * Runs the protocol action a notice or home card carries: the action's JSON (its "url") or a plain
 * address, opened through the message router.
 */
public class ProtocolManager {

    private static final ProtocolManager INSTANCE = new ProtocolManager();

    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    public void executeProtocol(String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return;
        }
        String url = protocol;
        try {
            JSONObject action = JSON.parseObject(protocol);
            if (action != null && !TextUtils.isEmpty(action.getString("url"))) {
                url = action.getString("url");
            }
        } catch (Exception e) {
            // not JSON: the text is the address
        }
        MessageRouter.getInstance().route(url);
    }
}
