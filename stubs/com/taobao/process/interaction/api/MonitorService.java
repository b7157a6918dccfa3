// Stand-in for the process interaction SDK (no registry serves it): counts of lifecycle calls across processes.
package com.taobao.process.interaction.api;

public interface MonitorService {
    void monitorLifecycleCount();

    void monitorLifecycleErrorCount();
}
