package com.taobao.pha.core;

/** Stand-in for the progressive hybrid app container (pha) SDK: EventTarget, with what the app calls. */
public class EventTarget {

    public static class Event {
    }

    public static class IEventListener {
    }
}
