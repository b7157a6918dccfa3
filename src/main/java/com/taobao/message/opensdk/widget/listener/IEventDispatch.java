package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

/**
 * A view that hands its events up to a parent dispatcher, or else to its own listener.
 */
public interface IEventDispatch {
    boolean dispatch(Event<?> event);

    void setDispatchParent(IEventDispatch dispatchParent);

    IEventDispatch getDispatchParent();

    void setEventListener(EventListener listener);
}
