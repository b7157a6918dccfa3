/*
 * Runs sync tasks for one namespace, account type and account id through a single consumer.
 * addTask turns a model into a task with SyncTaskGenerator, flags only the first task ever added
 * as a first sync, and pushes it onto a merging queue. The consumer pulls tasks through provide,
 * which blocks in popTask, and applies a login-status filter before execute. A loading view is
 * shown when the worker is built. It is closed when a finished command task asks for a broadcast,
 * or when the finished task is not a SyncCommandTask.
 */
package com.taobao.message.sync.sdk.worker;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.common.FinishTaskCallback;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.common.filter.CheckLoginStatusTaskFilter;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;
import com.taobao.message.sync.sdk.worker.task.SyncTaskGenerator;
import com.taobao.message.sync.util.SyncLoadingUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncWorker implements TaskProvider<BaseSyncTask> {
    private MergeTaskLinkedBlockingQueue<BaseSyncTask> mergeTaskQueue;
    private SyncTaskGenerator syncTaskGenerator;
    private int namespace;
    private int accountType;
    private String accountId;
    private TaskConsumer taskConsumer;
    private AtomicBoolean isFirstSync=new AtomicBoolean(true);

    public SyncWorker(int namespace,int accountType,String accountId){
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        syncTaskGenerator = new SyncTaskGenerator();
        mergeTaskQueue = new MergeTaskLinkedBlockingQueue<>();

        // Shown once per worker, at construction, before the consumer starts.
        SyncLoadingUtil.showMessageFragmentLoadingView();
        taskConsumer = new TaskConsumer(this);
        taskConsumer.addTaskFilter(new CheckLoginStatusTaskFilter<BaseSyncTask>());
        taskConsumer.start();
        taskConsumer.setFinishTaskCallback(new FinishTaskCallback<BaseSyncTask>() {
            @Override
            public void finishTask(BaseSyncTask task, boolean isSuccess) {
                try {
                    // For any task that is not a SyncCommandTask, the cast throws, and the catch
                    // closes the loading view anyway.
                    if (((SyncCommandTask) task).taskNeedBroadCast) {
                        SyncLoadingUtil.closeMessageFragmentLoadingView();
                    }
                }catch (Exception e){
                    SyncLoadingUtil.closeMessageFragmentLoadingView();
                }
            }

        });
    }

    private void sendMsgloadStatusBroadcast(String action){
        if (Env.getApplication() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    public void addTask(BaseSyncModel syncModel,SyncContext syncContext){
        // getAndSet makes exactly one caller, the first, receive true, even when calls race.
        boolean isFirstSync=this.isFirstSync.getAndSet(false);
        BaseSyncTask task = syncTaskGenerator.generateTask(namespace,accountType,accountId,syncModel,syncContext);
        task.setFirstSync(isFirstSync);
        mergeTaskQueue.addTask(task);
    }

    public void close(){
        // Only stops the consumer; this worker is not removed from SyncWorkerFactory here.
        taskConsumer.shutDown();
    }

    @Override
    public BaseSyncTask provide() {
        return mergeTaskQueue.popTask();
    }

    public static class TaskConsumer extends SingleTaskConsumer<BaseSyncTask> {

        public TaskConsumer(TaskProvider<BaseSyncTask> taskProvider) {
            super(taskProvider);
        }

        @Override
        public void consume(BaseSyncTask task, TaskContext taskContext) {
            task.execute(taskContext);
        }
    }
}
