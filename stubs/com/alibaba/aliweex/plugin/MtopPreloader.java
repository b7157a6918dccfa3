// Stand-in for the AliWeex engine SDK (outside code that no registry serves): preloads a page's gateway data.
// Nothing is preloaded here: the address stays as it is.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public class MtopPreloader {
    public static String preload(String url, WXSDKInstance instance) {
        return url;
    }
}
