/*
 * Process-wide singleton that routes sync requests to one TaskExecutor per key built from
 * namespace, account type, user id and sync data type. Executors are created lazily on first use,
 * and each creation starts that executor's consumer. All executors share one
 * TaskFactoryPluginManager, so a factory registered here serves every executor, including those
 * already created.
 */
package com.taobao.message.sync.executor;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务执行器统一调度门面类
 *
 * 进行各个同步类型执行器（TaskExecutor）的分发和调度
 */
public class TaskExecutorFacade {

    /**
     * volatile so that other threads see a fully built instance through the unsynchronised first
     * check.
     */
    private static volatile TaskExecutorFacade instance;

    private Map<String, TaskExecutor> taskExecutorMap = null;

    private TaskFactoryPluginManager taskFactoryPluginManager = null;

    private TaskExecutorFacade() {
        taskExecutorMap = new ConcurrentHashMap<>();
        taskFactoryPluginManager = new TaskFactoryPluginManager();
    }

    public static TaskExecutorFacade getInstance() {
        if (instance == null) {
            synchronized (TaskExecutorFacade.class) {
                if (instance == null) {
                    instance = new TaskExecutorFacade();
                }
            }
        }
        return instance;
    }

    private TaskExecutor getTaskExecutor(int namespace, int accountType, String userId, String syncDataType) {
        // Executors are only ever added to this map here and are not removed, so each key keeps
        // its executor and its consumer.
        String key = KeyGenerator.generate(namespace, accountType, userId, syncDataType);
        TaskExecutor taskExecutor = taskExecutorMap.get(key);
        if (taskExecutor == null) {
            // Re-checking under the class lock makes concurrent first calls for one key build, and
            // start, only one executor.
            synchronized (TaskExecutorFacade.class) {
                taskExecutor = taskExecutorMap.get(key);
                if (taskExecutor == null) {
                    taskExecutor = new TaskExecutor(namespace, accountType, userId, syncDataType, taskFactoryPluginManager);
                    taskExecutorMap.put(key, taskExecutor);
                }
            }
        }
        return taskExecutor;
    }

    /**
     * 分发同步任务执行
     */
    public void execute(int namespace, int accountType, String userId, String syncDataType, List<BizModel> models) {
        execute(namespace, accountType, userId, syncDataType, models, new SyncContext("auto_refresh"),false,"");
    }

    /**
     * Affects executors that already exist, because they hold the same manager.
     */
    public void registerTaskFactory(BaseTaskFactory taskFactory){
        taskFactoryPluginManager.registerTaskFactory(taskFactory);
    }

    /**
     * 分发同步任务执行
     */
    public void execute(int namespace, int accountType, String userId, String syncDataType, List<BizModel> models, SyncContext syncContext, boolean needBroadcast, String taskId) {
        // A null or empty sync data type throws in debug builds and is silently dropped in release
        // builds, before any executor is created.
        if (TextUtils.isEmpty(syncDataType)) {
            if(Env.isDebug()) {
                throw new RuntimeException("syncDataType is null");
            }else {
                return;
            }
        }
        getTaskExecutor(namespace, accountType, userId, syncDataType).execute(models, syncContext, needBroadcast, taskId);
    }
}
