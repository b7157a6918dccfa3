package com.alibaba.triver.cannal_engine.common;

/** Stand-in for the mini-app container kit (triver) SDK: TRWidgetConstant, with what the app calls. */
public class TRWidgetConstant {
    public static final WidgetError ERROR_ACTIVITY_NULL = new WidgetError("ERROR_ACTIVITY_NULL", "error activity null");
    public static final WidgetError ERROR_CONTAINER_NULL = new WidgetError("ERROR_CONTAINER_NULL", "error container null");
    public static final WidgetError ERROR_EMPTY_BUNDLE = new WidgetError("ERROR_EMPTY_BUNDLE", "error empty bundle");
    public static final WidgetError ERROR_FRAMEWORK_VERSION_TOO_LOW = new WidgetError("ERROR_FRAMEWORK_VERSION_TOO_LOW", "error framework version too low");
    public static final WidgetError ERROR_INIT_FAILED = new WidgetError("ERROR_INIT_FAILED", "error init failed");
    public static final WidgetError ERROR_PAGE_JS_EMPTY = new WidgetError("ERROR_PAGE_JS_EMPTY", "error page js empty");
    public static final WidgetError ERROR_RENDER_FAILED = new WidgetError("ERROR_RENDER_FAILED", "error render failed");
    public static final WidgetError ERROR_UNICORN_NOT_LOADED = new WidgetError("ERROR_UNICORN_NOT_LOADED", "error unicorn not loaded");
    public static final WidgetError ERROR_URL_EMPTY = new WidgetError("ERROR_URL_EMPTY", "error url empty");
    public static final WidgetError ERROR_WIDGET_INIT = new WidgetError("ERROR_WIDGET_INIT", "error widget init");
    public static final WidgetError FRAMEWORK_VERSION_UNSUPPORTED = new WidgetError("FRAMEWORK_VERSION_UNSUPPORTED", "framework version unsupported");
    public static final WidgetError INVALID_BUNDLE_ERROR = new WidgetError("INVALID_BUNDLE_ERROR", "invalid bundle error");
    public static final WidgetError PAGE_JS_EMPTY = new WidgetError("PAGE_JS_EMPTY", "page js empty");
    public static final WidgetError REFRESH_ERROR = new WidgetError("REFRESH_ERROR", "refresh error");
    public static final WidgetError RENDER_FAILED_ERROR = new WidgetError("RENDER_FAILED_ERROR", "render failed error");
    public static final WidgetError TR_WIDGET_BUNDLE_READY_ERROR = new WidgetError("TR_WIDGET_BUNDLE_READY_ERROR", "tr widget bundle ready error");
    public static final WidgetError TR_WIDGET_RENDER_ERROR = new WidgetError("TR_WIDGET_RENDER_ERROR", "tr widget render error");
    public static final WidgetError UNICORN_LIBRARY_NOT_LOADED = new WidgetError("UNICORN_LIBRARY_NOT_LOADED", "unicorn library not loaded");


    public enum WidgetState {
        RENDERING, INITING, FAILED, SUCCESS;
    }
}
