package com.zalnotra.android.compat.schedule.task.customer;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskContext;

/**
 * A customer task's config: the params handed to its client module.
 */
public class LazScheduleCustomerTaskContext extends LazScheduleTaskContext {
    public JSONObject params;

    @Override
    public String toString() {
        return super.toString() + ", params=" + (params == null ? "{}" : params.toString());
    }
}
