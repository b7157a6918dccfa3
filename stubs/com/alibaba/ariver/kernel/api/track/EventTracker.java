package com.alibaba.ariver.kernel.api.track;

/** Stand-in for the mini-app container kernel (ariver) SDK: EventTracker, with what the app calls. */
public class EventTracker {
}
