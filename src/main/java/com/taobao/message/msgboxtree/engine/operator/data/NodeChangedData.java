// NodeChangedData of the message kit, with only what the app calls.
package com.taobao.message.msgboxtree.engine.operator.data;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

public interface NodeChangedData {
    ContentNode getContentNode();
    boolean isNeedReport();
    ChangedRecoder getChangedRecoder();
}
