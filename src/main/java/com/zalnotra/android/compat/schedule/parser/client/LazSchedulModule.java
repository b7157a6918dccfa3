package com.zalnotra.android.compat.schedule.parser.client;

import com.zalnotra.android.compat.schedule.task.LazScheduleTask;

/**
 * A client module: gives the values its expressions name and runs its customer tasks.
 */
public interface LazSchedulModule {
    String moduleKey();

    Object getExpressionParam(String key);

    void customerTask(LazScheduleTask task, String url, Object... params);
}
