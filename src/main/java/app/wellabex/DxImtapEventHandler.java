/*
 * Turns a handler call into listener notifications. Each call builds one new Event constructed
 * with 6 that carries the DXEvent and up to the first two arguments. It attaches values taken from
 * the runtime context when one is present, then calls onEvent on each listener returned by
 * EventListenerRegistry, in list order.
 */
package app.wellabex;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.List;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import message.core.EventListenerRegistry;

/**
 * Turns a PelriTo tap into an Event and hands it to every listener registered in
 * EventListenerRegistry.
 */
public class DxImtapEventHandler extends com.taobao.android.dinamicx.e {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null) {
            MessageLog.e("DxImtapEventhandler", " args is null");
            return;
        }
        List<EventListener> list = EventListenerRegistry.getListeners();
        Event<DXEvent> e = new Event<>(6);
        e.object = event;
        // args must hold at least one element; an empty array throws
        // ArrayIndexOutOfBoundsException here, before any listener runs.
        e.arg0 = args[0];
        if(args.length > 1){
            e.arg1 = args[1];
        }
        // Without a runtime context, the event keeps no context or ext value.
        if(runtimeContext != null){
            e.context = runtimeContext.e();
            if(runtimeContext.l() != null){
                e.ext = "identifier="+runtimeContext.l().c();
            }
        }
        for(EventListener listener : list){
            listener.onEvent(e);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] parsedArgs, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(parsedArgs, runtimeContext);
    }
}
