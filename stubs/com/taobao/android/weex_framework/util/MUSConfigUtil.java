// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSConfigUtil, with only what the app calls.
package com.taobao.android.weex_framework.util;

import java.util.List;
import java.util.Map;

public class MUSConfigUtil {
    public static List getRenderEngineOrangeList(Map p0) { return null; }
}
