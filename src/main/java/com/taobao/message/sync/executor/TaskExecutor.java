/*
 * Queues and runs sync tasks for one combination of namespace, account type, account id and sync
 * data type. execute turns BizModels into tasks through the shared plugin manager, stamps each
 * task with the call's context, broadcast flag and task id, and puts it on a blocking queue. The
 * consumer started in the constructor gets this executor as both its task provider and its finish
 * callback, so it pulls tasks through provide and reports each result to finishTask. On success,
 * the highest sync id among the task's models is saved as the local sync id. Debug builds turn
 * interruptions and failures into exceptions, while release builds log them.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.FinishTaskCallback;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.common.filter.CheckLoginStatusTaskFilter;
import com.taobao.message.sync.common.filter.InitTaskFilter;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.util.SyncLoadingUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务执行器
 *
 */
public class TaskExecutor implements TaskProvider<BaseTask>, FinishTaskCallback<BaseTask> {

    private String syncDataType;

    private String accountId;

    private int accountType;

    private int namespace;

    private TaskConsumer taskConsumer;

    /**
     * Unbounded queue, so put waits only on interruption, never on capacity; provide is its only
     * reader.
     */
    private LinkedBlockingQueue<BaseTask> taskBlockingQueue;

    private TaskFactoryPluginManager taskFactoryPluginManager;

    public TaskExecutor(int namespace, int accountType, String userId, String syncDataType,
                        TaskFactoryPluginManager taskFactoryPluginManager) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = userId;
        this.syncDataType = syncDataType;
        this.taskFactoryPluginManager = taskFactoryPluginManager;

        taskBlockingQueue = new LinkedBlockingQueue<BaseTask>();

        // Filters and the callback are attached before start so that the very first task the
        // consumer handles already has them.
        taskConsumer = new TaskConsumer(this);
        taskConsumer.addTaskFilter(new CheckLoginStatusTaskFilter<BaseTask>());
        taskConsumer.addTaskFilter(new InitTaskFilter(namespace, accountType, userId, syncDataType));
        taskConsumer.setFinishTaskCallback(this);
        taskConsumer.start();
    }


    /**
     * 关闭和停止线程
     */
    public void close(){
        taskConsumer.shutDown();
    }

    /**
     * 同步数据
     */
    public void execute(List<BizModel> models) {
        // Default overload: an "auto_refresh" context, no broadcast and an empty task id.
        execute(models, new SyncContext("auto_refresh"),false,"");
    }
    /**
     * 同步数据
     */
    public void execute(List<BizModel> models, SyncContext syncContext, boolean needBroadcast, String taskId) {
        MessageLog.d("MessageSync", "TaskExecutor.execute(" + models + ")");
        if (models == null || models.isEmpty()){
            return;
        }
        // Models are split into runs by the factory that supports them, and models no factory
        // supports yield no task; null or empty means nothing to enqueue.
        List<BaseTask> tasks = taskFactoryPluginManager.getTasks(namespace, accountType, accountId, syncDataType, models);
        MessageLog.d("MessageSync", "TaskExecutor.tasks = " + tasks);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (BaseTask task : tasks) {
            try {
                // Every task from one call shares the same SyncContext instance and task id.
                task.setSyncContext(syncContext);
                task.setNeedBroadcast(needBroadcast);
                task.setTaskId(taskId);
                taskBlockingQueue.put(task);
            } catch (InterruptedException e) {
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    MessageLog.e("TaskExecutor", e);
                }
            }
        }
    }


    @Override
    public void finishTask(BaseTask task, boolean success) {
        // In debug builds a failure throws here, before the loading view is closed or anything is
        // logged.
        if (Env.isDebug() && !success){
            throw new IllegalStateException("syncId = "+task.getSyncIds()+" execute failed, Please check!!!!");
        }
        MessageLog.d("MessageSync", "finishTask syncId = " + task.getSyncIds() + ", isSuccess = " + success);
        //如果有消息广播操作，则关闭loading
        if(task.isNeedBroadcast()){
            SyncLoadingUtil.closeMessageFragmentLoadingView();
        }

        if( success){
            // The maximum is taken over the task's models; for sync ids 5, 9 and 7 the saved value
            // is 9. -1 means the task had no models to take it from.
            long maxSyncId = task.getMaxSyncId();
            if (maxSyncId != -1){
                SyncDataSource.getInstance().saveLocalSyncId( task.getNamespace(), task.getAccountType(), task.getAccountId(), task.getSyncDataType(), maxSyncId);
            }else{
                if(Env.isDebug()){
                    throw new IllegalStateException("syncId = -1, data = " + task);
                }
            }
        }
    }

    @Override
    public BaseTask provide() {
        try {
            // Blocks the consumer thread until execute enqueues a task.
            return taskBlockingQueue.take();
        } catch (InterruptedException e) {
            if (Env.isDebug()) {
                throw new RuntimeException(e);
            } else {
                MessageLog.e("TaskExecutor", e);
            }
        }
        // Reached only after an interruption in a release build, so the consumer can receive null.
        return null;
    }




    /**
     * Runs each task by passing the consumer's TaskContext straight to the task's own execute.
     */
    public static class TaskConsumer extends SingleTaskConsumer<BaseTask> {

        public TaskConsumer(TaskProvider<BaseTask> taskProvider) {
            super(taskProvider);
        }

        @Override
        public void consume(BaseTask task, TaskContext taskContext) {
            task.execute(taskContext);
        }
    }
}
