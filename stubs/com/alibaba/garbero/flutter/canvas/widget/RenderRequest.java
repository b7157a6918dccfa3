package com.alibaba.garbero.flutter.canvas.widget;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (garbero) SDK: RenderRequest, with what the app calls. */
public class RenderRequest {
    public void setApp(App app) {
    }
}
