// Stand-in for the messaging SDK (outside code that no registry serves): IEventHandler, with only what the app calls.
package com.taobao.message.opensdk.widget.listener;

import android.view.View;
import java.util.List;

public interface IEventHandler {
    void onSendMessage(java.util.List<Object> messageDOs);
    void onUpdateMessage(java.util.List<Object> messageDOList);
    void onIntercepted();
    boolean onEvent(Object event);
    void setEventListener(Object eventListener);
    void addHeaderView(View view);
    void removeHeaderView(View view);
    default void addHeaderView(int index, View view) { }
    default String getEventType() { return null; }
}
