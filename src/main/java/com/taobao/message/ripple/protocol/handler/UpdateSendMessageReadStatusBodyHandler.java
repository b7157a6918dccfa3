/*
 * Deserializes the body into UpdateSendMessageReadStatusBody in one fastjson call. Exceptions
 * surface only in debug builds; other builds get null back, so callers must handle a null result.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ripple.protocol.body.UpdateSendMessageReadStatusBody;

public class UpdateSendMessageReadStatusBodyHandler implements ProtocolBodyHandler<UpdateSendMessageReadStatusBody> {
    @Override
    public UpdateSendMessageReadStatusBody process(@NonNull String body) {
        try {
            return JSON.parseObject(body,UpdateSendMessageReadStatusBody.class);
        }catch (Exception e) {
            if(Env.isDebug()) {
                throw e;
            }
            //do nothing
        }
        return null;
    }
}
