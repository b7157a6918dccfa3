// Stand-in for the AliWeex engine SDK (outside code that no registry serves): WXBroadcastModule, with only what the app calls.
package com.alibaba.aliweex.adapter.module.broadcast;

public class WXBroadcastModule {
}
