// Stand-in for the messaging SDK (outside code that no registry serves): NodeCodeConverter, the node id of a
// node code (null for a null code).
package com.taobao.message.common.code;

public class NodeCodeConverter {
    public static String getNodeId(Code code) { return code == null ? null : code.getId(); }
}
