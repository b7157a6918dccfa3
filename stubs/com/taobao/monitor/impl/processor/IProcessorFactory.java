// Stand-in for the app performance monitoring SDK (no registry serves it): makes a processor.
package com.taobao.monitor.impl.processor;

public interface IProcessorFactory<T> {
    T createProcessor();
}
