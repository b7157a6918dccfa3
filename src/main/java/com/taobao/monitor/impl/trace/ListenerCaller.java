/*
 * Empty generic class. Inside AbsDispatcher, the name refers to that class's own nested interface
 * instead.
 */
package com.taobao.monitor.impl.trace;

public class ListenerCaller<T> {
}
