// Stand-in for the app performance monitoring SDK (no registry serves it): the keys of the view tags it reads.
package com.taobao.monitor.procedure;

public class ViewToken {
    public static final int APM_VIEW_TOKEN = 0x7e0a0001;
    public static final int APM_PAGE_ROOT_VIEW = 0x7e0a0002;
    public static final int VIEW_MANUAL_CALCULATE = 0x7e0a0003;
}
