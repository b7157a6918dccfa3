package com.taobao.message.opensdk.widget.listener;

import com.taobao.message.uicommon.listener.EventListener;

/** A component that hands its events to one listener. */
public interface IEventHandler {
    void setEventListener(EventListener eventListener);
}
