package com.alibaba.triver.cannal_engine.platformview;

/** Stand-in for the mini-app container kit (triver) SDK: IWidgetPlatformView, with what the app calls. */
public interface IWidgetPlatformView {
    default void onAttach() {
    }
    default void onDetach() {
    }
}
