// Stand-in for the messaging SDK (outside code that no registry serves): IMMonitorInfo, the timings recorded
// for one monitored chain.
package com.taobao.message.kit.monitor;

public class IMMonitorInfo {
    private long mtopStartTime;
    private long mtopTime;
    private long dbStartTime;
    private long dbTime;

    public long getMtopStartTime() { return mtopStartTime; }
    public void setMtopStartTime(long t) { mtopStartTime = t; }
    public long getMtopTime() { return mtopTime; }
    public void setMtopTime(long t) { mtopTime = t; }
    public long getDbStartTime() { return dbStartTime; }
    public void setDbStartTime(long t) { dbStartTime = t; }
    public long getDbTime() { return dbTime; }
    public void setDbTime(long t) { dbTime = t; }
}
