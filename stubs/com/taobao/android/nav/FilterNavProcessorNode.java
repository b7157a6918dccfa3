// Stand-in for the Nav router SDK (outside code that no registry serves): FilterNavProcessorNode, with only what the app calls.
package com.taobao.android.nav;

import android.content.Intent;

public class FilterNavProcessorNode {
    public FilterNavProcessorNode(NavProcessor p0) { }
    public boolean filter(Intent intent, NavChain chain) { return false; }
}
