// Stand-in for the AliWeex engine SDK (outside code that no registry serves): the module that lets pages send
// each other broadcasts.
package com.alibaba.aliweex.adapter.module.broadcast;

import com.taobao.weex.common.WXModule;

public class WXBroadcastModule extends WXModule {
}
