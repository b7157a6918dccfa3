package com.alibaba.garbero.cannal_engine;

/** Stand-in for the mini-app container kit (garbero) SDK: TRWidgetInstance, with what the app calls. */
public class TRWidgetInstance {

    public interface RenderListener {
    }
}
