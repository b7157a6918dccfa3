package com.tmall.wireless.disguiser.charles.console;

import com.tmall.wireless.disguiser.charles.model.NetApi;
import com.tmall.wireless.disguiser.charles.model.NetParameter;

/**
 * Shows captured network calls: each call's API and its request or response.
 */
public interface IEventConsole {

    void setValue(NetApi key, NetParameter val, int netEventType);

    boolean isShowing();

    void show();

    void dismiss();
}
