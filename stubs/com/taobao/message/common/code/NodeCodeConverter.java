// Stand-in for the messaging SDK (outside code that no registry serves): NodeCodeConverter, with only what the app calls.
package com.taobao.message.common.code;

public class NodeCodeConverter {
    public static String getNodeId(Code p0) { return null; }
}
