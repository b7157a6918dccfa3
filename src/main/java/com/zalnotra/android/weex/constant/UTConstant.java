/*
 * Names the tracking page and the events for page entry, view creation, render success, end and
 * error redirection, plus the degrade event with the path and time parameters that go with it.
 */
package com.zalnotra.android.weex.constant;

public class UTConstant {

    public static final String WEEX_PAGE_NAME_WEEXPAG = "lzd_weex_page";
    public static final String WEEX_PAGE_ENTER = "WeexPageEnter";
    public static final String WEEX_PAGE_RENDER_SUCCESS = "WeexViewRenderSuccess";
    public static final String WEEX_PAGE_END = "WeexEnd";
    public static final String WEEX_PAGE_ERROR = "RedirectErrorPage";
    public static final String WEEX_PAGE_VIEW_CREATE = "WeexViewCreate";
    public static final String WEEX_PAGE_BACK_UP = "backup";

    // 统计degrade更多参数及埋点名字
    public static final String WEEX_PAGE_H5DOWNGRADE= "H5DownGrade";
    // 统计degrade更多参数
    public static final String WEEX_PAGE_PATH = "path";
    public static final String WEEX_PAGE_TIME = "time";

}
