/*
 * Holds a deprecated integer task type constant, ADD, set to 4.
 */
package com.taobao.message.msgboxtree.task;

public final class NodeTaskType {

    @Deprecated
    public static final int ADD = 4;
}
