package com.alibaba.triver.flutter.canvas.view;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IWebEventProducer, with what the app calls. */
public interface IWebEventProducer {
    default boolean bindTouchEvent(View view, boolean flag) {
        return false;
    }
    default void unbindTouchEvent(View view) {
    }

    public interface WebEventHandler {
    }
}
