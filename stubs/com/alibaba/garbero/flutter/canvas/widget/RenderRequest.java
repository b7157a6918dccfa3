package com.alibaba.garbero.flutter.canvas.widget;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (garbero) SDK: RenderRequest, with what the app calls. */
public class RenderRequest {
    public String getBackgroundColor() {
        return null;
    }
    public String getCanvasName() {
        return null;
    }
    public String getContextType() {
        return null;
    }
    public String getDomId() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public String getPointEvents() {
        return null;
    }
    public String getSessionName() {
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
