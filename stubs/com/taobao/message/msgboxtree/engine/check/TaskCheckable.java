// Stand-in for the messaging SDK (outside code that no registry serves): TaskCheckable, with only what the app calls.
package com.taobao.message.msgboxtree.engine.check;

public interface TaskCheckable<T> {
    default void execute(Object task, Object taskObserver, Object executeContext, Object callContext) { }
}
