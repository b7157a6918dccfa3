/*
 * Shared log tag and the remote switch group read by prefetch scheduling.
 */
package com.zalnotra.android.compat.schedule.config;

public class LazScheduleConst {

    public static final String TAG = "LazSchedule";                                     // 通用TAG
    public static final String SWITCH_GROUP = "laz_prefetch_config";
}
