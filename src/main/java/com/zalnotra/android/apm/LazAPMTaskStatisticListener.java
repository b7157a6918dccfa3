/*
 * Forwards each task start and end callback to LazAPMHelper.startTaskEvent and endTaskEvent,
 * passing the task name unchanged.
 */
package com.zalnotra.android.apm;

import com.zalnotra.android.task.OnStatisticListener;

public class LazAPMTaskStatisticListener implements OnStatisticListener {
    @Override
    public void onTaskStart(String task) {
        LazAPMHelper.startTaskEvent(task);
    }

    @Override
    public void onTaskEnd(String task) {
        LazAPMHelper.endTaskEvent(task);
    }
}
