// Stand-in for the messaging SDK (outside code that no registry serves): InitTaskFilter, with only what the app calls.
package com.taobao.message.sync.common.filter;

public class InitTaskFilter {
    public InitTaskFilter(int p0, int p1, String p2, String p3) { }
}
