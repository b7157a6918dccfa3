/*
 * Turns matching events into mergeable tasks and runs them one at a time on a SingleTaskConsumer.
 * onEvent checks the subclass's filterEvent, wraps the event with createTask and adds it to a
 * MergeTaskLinkedBlockingQueue. The consumer pulls tasks back through provide, pauses 100 ms and
 * then executes each task with its TaskContext.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.sdk.worker.MergeTaskLinkedBlockingQueue;

public abstract class BaseDataSourceEventListener <T extends BaseSyncHandlerTask> implements EventListener,TaskProvider<T> {

    /**
     * Field initializers run before this body, so the queue and the consumer already exist when
     * the consumer starts.
     */
    public BaseDataSourceEventListener() {
        taskConsumer.start();
    }

    private MergeTaskLinkedBlockingQueue<T> queue = new MergeTaskLinkedBlockingQueue<>();

    private SingleTaskConsumer<T> taskConsumer = new DataSourceTaskConsume(this);

    public class DataSourceTaskConsume extends SingleTaskConsumer<T>{

        public DataSourceTaskConsume(TaskProvider<T> taskProvider) {
            super(taskProvider);
        }

        @Override
        public void consume(T task, TaskContext context) {

            try {
                // A 100 ms pause comes before every task; an interruption is only printed and the
                // task still runs.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            task.execute(context);
        }
    }

    @Override
    public void onEvent(Event<?> event) {
        if(filterEvent(event)){
            queue.addTask(createTask(event));
        }
    }


    public abstract boolean filterEvent(Event<?> event);

    public abstract T createTask(Event<?> event);

    @Override
    public T provide() {
        return (T) queue.popTask();
    }
}
