package com.taobao.pha.core;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the progressive hybrid app container (pha) SDK: EventTarget, with what the app calls. */
public class EventTarget {

    public static class Event {
    }

    public static class IEventListener {
        public void fireEventCallback(String string, JSONObject jSONObject) {
        }
        public void setEventState(String string, boolean flag) {
        }
    }
}
