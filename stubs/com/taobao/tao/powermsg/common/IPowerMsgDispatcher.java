// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): IPowerMsgDispatcher, with only what the app calls.
package com.taobao.tao.powermsg.common;

import external.modules.messaging.client.api.PowerMessage;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage powerMsg);
    void onError(int errorCode, Object object);
    default void registerListener(Object listener) { }
    default void unregisterListener(Object listener) { }
}
