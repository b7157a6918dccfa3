package com.taobao.monitor.impl.trace;

/**
 * A dispatcher of one kind of trace event; DispatcherRegistry keeps them by label.
 */
public interface IDispatcher {
}
