// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): IPowerMsgDispatcher, with only what the app calls.
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(Object powerMsg);
    void onError(int errorCode, Object object);
    void registerListener(Object listener);
    default void unregisterListener(Object listener) { }
}
