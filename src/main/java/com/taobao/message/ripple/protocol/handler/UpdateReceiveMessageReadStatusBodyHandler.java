/*
 * Parses the body string into UpdateReceiveMessageReadStatusBody with fastjson and returns it
 * unchanged. A parsing exception propagates when Env reports a debug build and is swallowed
 * otherwise, in which case the result is null.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ripple.protocol.body.UpdateReceiveMessageReadStatusBody;

public class UpdateReceiveMessageReadStatusBodyHandler implements ProtocolBodyHandler<UpdateReceiveMessageReadStatusBody> {
    @Override
    public UpdateReceiveMessageReadStatusBody process(@NonNull String body) {
        try {
            return JSON.parseObject(body, UpdateReceiveMessageReadStatusBody.class);
        }catch (Exception e) {
            if(Env.isDebug()) {
                throw e;
            }
            //do nothing
        }
        return null;
    }
}
