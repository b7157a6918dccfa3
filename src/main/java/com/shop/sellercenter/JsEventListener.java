package com.shop.sellercenter;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.global.seller.center.middleware.core.event.EventBus2;

public class JsEventListener implements WVEventListener {
    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... object) {
        switch (id) {
            case 3005:
                // Expects exactly two arguments, the JSON text first and the callback context
                // second; any other shape is skipped but the event is still answered.
                if (object != null && object.length == 2) {
                    if (object[0] instanceof String) {
                        JSONObject jsonObject;
                        // Malformed JSON throws a RuntimeException from the parser, which is
                        // caught and treated like a null result.
                        try {
                            jsonObject = JSON.parseObject((String) object[0]);
                        } catch (RuntimeException e) {
                            jsonObject = null;
                        }
                        if (jsonObject != null) {
                            String eventName = jsonObject.getString("event");
                            String param = jsonObject.getString("param");
                            WVCallBackContext callbackContext = (WVCallBackContext) object[1];
                            if (!TextUtils.isEmpty(eventName)) {
                                if ("todoFinished".equals(eventName)) {
                                    EventBus2.getInstance().post(27);
                                }
                            }
                        }
                    }
                }
                return new WVEventResult(true);
        }
        return null;
    }
}
