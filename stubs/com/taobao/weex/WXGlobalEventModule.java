// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the module that sends global
// events to pages.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

public class WXGlobalEventModule extends WXModule {
}
