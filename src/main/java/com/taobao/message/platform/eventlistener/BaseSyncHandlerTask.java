/*
 * Base for tasks that collect a list of items from one event and can absorb other tasks of the
 * same kind, so several queued events can be handled by one execute call. The constructor calls
 * the subclass's getData before subclass fields are assigned, so getData must not rely on them.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.worker.task.IMergeTask;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSyncHandlerTask<T> implements IMergeTask<BaseSyncHandlerTask> {

    public List<T> mergedData = new ArrayList<>();

    public BaseSyncHandlerTask(Event<?> event) {
        List<T> datas = getData(event);
        if (datas != null) {
            mergedData.addAll(datas);
        }
    }

    @Override
    public void mergeTask(BaseSyncHandlerTask iMergeTask) {

        // A null or empty task adds nothing; otherwise its items are appended after this task's
        // own, keeping arrival order.
        if(iMergeTask != null && !iMergeTask.mergedData.isEmpty()){
            this.mergedData.addAll(iMergeTask.mergedData);
        }
    }

    public abstract void execute(TaskContext context);

    public abstract List<T> getData(Event<?> event);
}
