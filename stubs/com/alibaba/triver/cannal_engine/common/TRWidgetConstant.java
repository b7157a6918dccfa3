package com.alibaba.triver.cannal_engine.common;

/** Stand-in for the mini-app container kit (triver) SDK: TRWidgetConstant, with what the app calls. */
public class TRWidgetConstant {
    public static final String ERROR_ACTIVITY_NULL = "error_activity_null";
    public static final String ERROR_CONTAINER_NULL = "error_container_null";
    public static final String ERROR_EMPTY_BUNDLE = "error_empty_bundle";
    public static final String ERROR_FRAMEWORK_VERSION_TOO_LOW = "error_framework_version_too_low";
    public static final String ERROR_INIT_FAILED = "error_init_failed";
    public static final String ERROR_PAGE_JS_EMPTY = "error_page_js_empty";
    public static final String ERROR_RENDER_FAILED = "error_render_failed";
    public static final String ERROR_UNICORN_NOT_LOADED = "error_unicorn_not_loaded";
    public static final String ERROR_URL_EMPTY = "error_url_empty";
    public static final String ERROR_WIDGET_INIT = "error_widget_init";
    public static final String FRAMEWORK_VERSION_UNSUPPORTED = "framework_version_unsupported";
    public static final String INVALID_BUNDLE_ERROR = "invalid_bundle_error";
    public static final String PAGE_JS_EMPTY = "page_js_empty";
    public static final WidgetError REFRESH_ERROR = null;
    public static final String RENDER_FAILED_ERROR = "render_failed_error";
    public static final String TR_WIDGET_BUNDLE_READY_ERROR = "tr_widget_bundle_ready_error";
    public static final String TR_WIDGET_RENDER_ERROR = "tr_widget_render_error";
    public static final String UNICORN_LIBRARY_NOT_LOADED = "unicorn_library_not_loaded";


    public enum WidgetState {
        RENDERING, INITING, FAILED, SUCCESS;
    }
}
