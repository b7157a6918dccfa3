package com.alibaba.ariver.commonability.map.api.log;

/** The map layer's RVMapLitePerfLogger, with the members its callers use. */
public class RVMapLitePerfLogger {
    public void logMapPerf(boolean flag, long value, long value2, long value3, long value4) {
    }
    public void setIsMapPreload(Object arg) {
    }
    public void setMapCreateTime(long value) {
    }
    public void setMapTypeUsed(String string) {
    }
}
