// Stand-in for the messaging SDK (outside code that no registry serves): NodeChangedData, with only what the app calls.
package com.taobao.message.msgboxtree.engine.operator.data;

public interface NodeChangedData {
    Object getContentNode();
    boolean isNeedReport();
    Object getChangedRecoder();
}
