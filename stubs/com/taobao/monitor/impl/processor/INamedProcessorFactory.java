// Stand-in for the app performance monitoring SDK (no registry serves it): makes a processor by name.
package com.taobao.monitor.impl.processor;

public interface INamedProcessorFactory<T> {
    T createProcessor(String name);
}
