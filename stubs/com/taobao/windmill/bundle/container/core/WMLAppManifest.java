package com.taobao.windmill.bundle.container.core;

import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLAppManifest, with what the app calls. */
public class WMLAppManifest {
    public static Map<String, com.taobao.windmill.bundle.container.core.WMLAppManifest.PageModel> pageList;
    public static com.taobao.windmill.bundle.container.core.WMLAppManifest.TabPageModel tabPageModel;


    public static class PageModel {
        public Object pageName;
        public String url;
    }

    public static class PageType {
    }

    public static class TabPageModel {
        public List<Object> tabs;

        public int isPathInTabs(String string) {
            return 0;
        }
    }
}
