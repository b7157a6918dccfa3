package com.alibaba.triver.cannal_engine.canvas;

/** Stand-in for the mini-app container kit (triver) SDK: MultiTouchSupportWidgetEventProducer, with what the app calls. */
public class MultiTouchSupportWidgetEventProducer {
    public void unbindTouchEvent(Object arg) {
    }
}
