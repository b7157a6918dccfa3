/*
 * Contract for an event channel keyed by node code: listeners are registered per node together
 * with a mode, events are posted to one node, and a registration is removed by node and listener.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;

public interface NodeEventChannelSupport {

    public void addEventListener(Code nodecode, int modle, EventListener eventListener);

    /**
     * 发送事件到目标node.
     * @param nodecode 目标node
     * @param event
     */
    public void postEvent(Code nodecode, Event event);

    /**
     * 移除目标node上的事件监听
     * @param nodecode
     * @param eventListener
     */
    public void removeEventListener(Code nodecode, EventListener eventListener);
}
