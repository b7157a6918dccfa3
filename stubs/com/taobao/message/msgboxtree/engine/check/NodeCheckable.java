// Stand-in for the messaging SDK (outside code that no registry serves): NodeCheckable, with only what the app calls.
package com.taobao.message.msgboxtree.engine.check;

public interface NodeCheckable {
    default void execute(Object task, Object observer, Object context, Object callContext) { }
}
