// Stand-in for the messaging SDK (outside code that no registry serves): IEventDispatch, with only what the app calls.
package com.taobao.message.opensdk.widget.listener;

public interface IEventDispatch {
    boolean dispatch(Object p0);
}
