package com.alibaba.triver.flutter.canvas.view;

import android.view.MotionEvent;
import android.view.View;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: IWebEventProducer, with what the app calls. */
public interface IWebEventProducer {
    default boolean bindTouchEvent(View view, boolean flag) {
        return false;
    }
    default void unbindTouchEvent(View view) {
    }

    public interface WebEventHandler {
        void dispatchWebEvent(String string, MotionEvent motionEvent, JSONObject jSONObject);
    }
}
