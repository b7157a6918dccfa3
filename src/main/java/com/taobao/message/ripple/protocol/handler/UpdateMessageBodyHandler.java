/*
 * Parses an update-message body straight into UpdateMessageBody with fastjson, with no field
 * mapping. As in the other handlers, a failure is rethrown in debug builds and otherwise gives
 * null.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ripple.protocol.body.UpdateMessageBody;

public class UpdateMessageBodyHandler implements ProtocolBodyHandler<UpdateMessageBody> {
    @Override
    public UpdateMessageBody process(@NonNull String body) {
        try {
            return JSON.parseObject(body, UpdateMessageBody.class);
        }catch (Exception e) {
            if(Env.isDebug()) {
                throw e;
            }
            //do nothing
        }
        return null;
    }
}
