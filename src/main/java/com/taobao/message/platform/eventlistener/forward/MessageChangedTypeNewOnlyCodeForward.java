/*
 * Relays MessageChangedTypeNewOnlyCode events to the NodeEventChannelSupport registered for the
 * identifier given at construction. The event's content is used as the Code key, and the unchanged
 * event is the payload. Events of any other type are ignored.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;

public class MessageChangedTypeNewOnlyCodeForward implements EventListener {

    private String mIdentifier;
    public MessageChangedTypeNewOnlyCodeForward(String identifier){
        mIdentifier = identifier;
    }
    @Override
    public void onEvent(Event<?> event) {
        // The enum name is the receiver of equals, so a null event.type simply does not match. A
        // matching event's content must be a Code or the cast throws.
        if(EventType.MessageChangedTypeNewOnlyCode.name().equals(event.type)){
            ((NodeEventChannelSupport) Module.getInstance().
                    get(NodeEventChannelSupport.class,mIdentifier))
                    .postEvent((Code)event.content,event);
        }
    }
}
