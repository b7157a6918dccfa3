/*
 * Turns a DinamicX event into a message-kit Event and passes it to every listener returned by
 * EventListenerRegistry. handleEvent copies the DX event and its first two arguments into one
 * Event of type 1. It adds context data when a runtime context is present, then hands that same
 * instance to each listener in list order.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import message.core.EventListenerRegistry;

import java.util.List;

public class DxEventHandler extends com.taobao.android.dinamicx.e {
    public DxEventHandler(String key) {
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        // A null argument array is logged and dropped, so no listener is called.
        if (objects == null) {
            MessageLog.e("DxImtapEventhandler", " args is null");
            return;
        }
        List<EventListener> listeners = EventListenerRegistry.getListeners();
        Event evt = new Event(1);
        evt.object = dxEvent;
        evt.arg0 = objects[0];
        if (objects.length > 1) {
            evt.arg1 = objects[1];
        }
        if (context != null) {
            evt.context = context.e();
            if (context.l() != null) {
                evt.ext="identifier="+(context.l().c());
            }
        }
        for (EventListener listener : listeners) {
            listener.onEvent(evt);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
