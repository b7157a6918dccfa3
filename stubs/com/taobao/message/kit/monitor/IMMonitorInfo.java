// Stand-in for the messaging SDK (outside code that no registry serves): IMMonitorInfo, with only what the app calls.
package com.taobao.message.kit.monitor;

public interface IMMonitorInfo {
    void setDbStartTime(long p0);
    void setMtopStartTime(long p0);
    Object getDbTime();

    void setDbTime(long p0);
    void setMtopTime(long p0);
}
