package com.alibaba.triver.cannal_engine.engine;

import android.content.Context;
import android.widget.FrameLayout;
import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (triver) SDK: WidgetRootView, with what the app calls. */
public class WidgetRootView extends FrameLayout {
    public WidgetRootView(Context context, App app) {
        super(context);
    }
    public <R> R getViewConfig() {
        return null;
    }
    public void initLayoutParams(Object arg) {
    }
    public void updateSize(boolean flag, Object arg) {
    }
}
