// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceUnicornExt, with only what the app calls.
package com.taobao.android.weex.ext;

import java.util.Map;

public class WeexInstanceUnicornExt {
    public Object getUnicornRenderComp() { return null; }
    public Map getFirstScreenInfo() { return null; }
}
