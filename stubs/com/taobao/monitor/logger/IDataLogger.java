// Stand-in for the app performance monitoring SDK (no registry serves it): a sink for its data log.
package com.taobao.monitor.logger;

public interface IDataLogger {
    void log(String logLevel, String tag, Object... messages);
}
