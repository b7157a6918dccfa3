// Stand-in for the persistent push connection SDK (no registry serves it): hears the app's binding and data.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);

    Map<String, String> getAllServices();

    String getService(String serviceId);
}
