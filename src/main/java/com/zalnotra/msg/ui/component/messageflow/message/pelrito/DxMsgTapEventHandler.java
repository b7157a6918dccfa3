/*
 * Turns a tap on a message card into one Event and calls each listener from EventListenerRegistry
 * synchronously, in list order, with that same object. The event goes into object, the first three
 * bound arguments into arg0 to arg2, and context and ext are filled from the runtime context when
 * one is given.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.List;

import message.core.EventListenerRegistry;

/**
 * Forwards PelriTo tap events to every listener in EventListenerRegistry as an Event of type 5.
 */
public class DxMsgTapEventHandler extends com.taobao.android.dinamicx.e {

    public DxMsgTapEventHandler(String version) {

    }


    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Null or fewer than three arguments are logged and dropped with no listener called;
        // arguments past the third are ignored.
        if (objects == null || objects.length < 3) {
            MessageLog.e("DXImFoucsTapEventHandler", " check args " + objects);
            return;
        }

        List<EventListener> eventListeners = EventListenerRegistry.getListeners();
        Event eventObject = new Event(5);
        eventObject.object = dxEvent;
        eventObject.arg0 = objects[0];
        eventObject.arg1 = objects[1];
        eventObject.arg2 = objects[2];

        // Without a runtime context, context and ext stay unset; ext is set only when l() is
        // non-null, as "identifier=" followed by c().
        if (dxRuntimeContext != null) {
            eventObject.context = dxRuntimeContext.e();
            if (dxRuntimeContext.l() != null) {
                eventObject.ext = "identifier=" + dxRuntimeContext.l().c();
            }
        }

        // All listeners share one Event, so a change one listener makes to it is seen by those
        // after it.
        for (EventListener eventListener : eventListeners) {
            eventListener.onEvent(eventObject);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
