package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.Node;

/**
 * A handler that only runs on the nodes it accepts.
 */
public interface NodeCheckable {
    boolean check(Node node, Task task);
}
