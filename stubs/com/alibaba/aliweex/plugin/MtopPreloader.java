// Stand-in for the AliWeex engine SDK (outside code that no registry serves): MtopPreloader, with only what the app calls.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public class MtopPreloader {
    public static String preload(String p0, WXSDKInstance p1) { return null; }
}
