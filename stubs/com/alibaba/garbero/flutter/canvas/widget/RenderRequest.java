package com.alibaba.garbero.flutter.canvas.widget;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (garbero) SDK: RenderRequest, with what the app calls. */
public class RenderRequest {
    public Object getBackgroundColor() {
        return null;
    }
    public Object getCanvasName() {
        return null;
    }
    public Object getContextType() {
        return null;
    }
    public Object getDomId() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public Object getPointEvents() {
        return null;
    }
    public Object getSessionName() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public boolean isOffscreen() {
        return false;
    }
    public boolean isTransparent() {
        return false;
    }
    public void setApp(App app) {
    }
}
