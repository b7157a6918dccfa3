/*
 * Holds a canvas's render attributes: each setter stores a value that its getter returns, and
 * unset fields read null, 0 or false. contextType and transparent have no setter, so they stay
 * null and false.
 */
package com.alibaba.garbero.flutter.canvas.widget;

import com.alibaba.ariver.app.api.App;

import java.util.List;

/** Stand-in for the mini-app container kit (garbero) SDK: RenderRequest, a canvas's render attributes as set. */
public class RenderRequest {
    private String sessionName;
    private String domId;
    private String canvasName;
    private int width;
    private int height;
    private boolean scrollDisabled;
    private boolean offscreen;
    private boolean transparent;
    private boolean webGL;
    private String backgroundColor;
    private String contextType;
    private List<String> pointEvents;
    private App app;

    public String getBackgroundColor() {
        return backgroundColor;
    }
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public String getCanvasName() {
        return canvasName;
    }
    public void setCanvasName(String canvasName) {
        this.canvasName = canvasName;
    }
    public String getContextType() {
        return contextType;
    }
    public String getDomId() {
        return domId;
    }
    public void setDomId(String domId) {
        this.domId = domId;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public List<String> getPointEvents() {
        return pointEvents;
    }
    public void setPointEvents(List<String> pointEvents) {
        this.pointEvents = pointEvents;
    }
    public String getSessionName() {
        return sessionName;
    }
    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public boolean isOffscreen() {
        return offscreen;
    }
    public void setOffscreen(boolean offscreen) {
        this.offscreen = offscreen;
    }
    public boolean isTransparent() {
        return transparent;
    }
    public boolean isScrollDisabled() {
        return scrollDisabled;
    }
    public void setScrollDisabled(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }
    public boolean isWebGL() {
        return webGL;
    }
    public void setWebGL(boolean webGL) {
        this.webGL = webGL;
    }
    public App getApp() {
        return app;
    }
    public void setApp(App app) {
        this.app = app;
    }
}
