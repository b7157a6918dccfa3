package com.zalnotra.android.compat.schedule.task;

import java.io.Serializable;

/**
 * A task's config: its type, config version (-1 when absent), business code, run limit (negative:
 * none) and whether it needs a signed-in user.
 */
public class LazScheduleTaskContext implements Serializable {
    public String type;
    public int version = -1;
    public String bizCode;
    public int runTimes = -1;
    public boolean needLogin;
    public String trigger;

    @Override
    public String toString() {
        return "type=" + type + ", version=" + version + ", bizCode=" + bizCode + ", runTimes=" + runTimes
                + ", needLogin=" + needLogin;
    }
}
