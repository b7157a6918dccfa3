package com.alibaba.triver.pha_engine;

import com.alibaba.fastjson.JSONObject;

/**
 * A render that page events can be switched on and off for, and whose event callbacks can be
 * fired with data.
 */
public interface ISupportEvent {

    void setEventState(String eventName, boolean subscribe);

    void fireEventCallback(String eventId, JSONObject data);
}
