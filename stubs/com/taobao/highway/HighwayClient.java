// Stand-in for the event upload SDK (no registry serves it): a client that sends events.
package com.taobao.highway;

import org.json.JSONObject;

public interface HighwayClient {
    void sendEvent(String eventName, JSONObject event);

    void sendEvent(String eventName, boolean hitTime, JSONObject event);

    void sendBatchEvents(String events);

    void sendSceneEvents(String scene);

    void sendSceneEvents(String scene, String events);

    String getName(String bucket);
}
