// Stand-in for the messaging SDK (outside code that no registry serves): IEventDispatch, with only what the app calls.
package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

public interface IEventDispatch {
    boolean dispatch(Event<?> event);

    void setDispatchParent(IEventDispatch dispatchParent);

    IEventDispatch getDispatchParent();

    void setEventListener(EventListener listener);
}
