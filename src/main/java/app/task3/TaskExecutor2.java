package app.task3;

import com.global.seller.center.middleware.threadmanager.taskmanager.ITaskManager;
import com.global.seller.center.middleware.threadmanager.taskmanager.RunningFlag;
import com.global.seller.center.middleware.threadmanager.taskmanager.TaskManagerBuilder;

/**
 * 线程池执行工具类 <br/>
 */
public class TaskExecutor2 {
    public ITaskManager taskManager; // 中文注释：任务管理器实例。

    public static class InstanceHolder {
        /**
         * Created on the first getInstance call, because the JVM initialises the holder class
         * lazily and thread-safely.
         */
        public static TaskExecutor2 INSTANCE = new TaskExecutor2();
    }

    /**
     * 获取单例
     *
     * @return get the singleton
     */
    public static TaskExecutor2 getInstance() {
        return TaskExecutor2.InstanceHolder.INSTANCE;
    }

    public TaskExecutor2() {
        final int min = 4; // 中文注释：核心线程最小数量。
        int cpuSize = Runtime.getRuntime().availableProcessors(); // 中文注释：CPU核心数。
        // Example: 8 processors give 9 core and 18 max threads. With 2 processors the minimum of 4
        // applies, giving 4 core and 8 max threads.
        int corePoolSize = Math.max(min, cpuSize + 1); // 中文注释：核心池大小。
        int maxPoolSize = corePoolSize * 2; // 中文注释：最大池大小。
        long keepAliveMillis = 60; // 中文注释：空闲线程存活时间。
        int dynamicPoolPriority = -2; // 中文注释：动态池优先级。
        taskManager = new TaskManagerBuilder()
                .setCorePoolSize(corePoolSize)
                .setMaxPoolSize(maxPoolSize)
                .setKeepAliveMillis(keepAliveMillis)
                .disableFairQueue()
                .enableMinorPool()
                .setPriority(dynamicPoolPriority)
                .build();
    }

    /**
     * 提交任务
     *
     * @param taskOption the TaskOption can not null
     */
    public void submitOption(TaskOption taskOption) {
        // Fails fast, before anything reaches the task manager.
        if (taskOption == null) {
            throw new RuntimeException("option can not be null!");
        }
        taskManager.submitTask(taskOption);
    }

    /**
     * 运行一次的任务
     *
     * @param groupName group name
     * @param canStop   can stop
     * @param dynamic   is dynamic task
     * @param runnable  task body
     */
    public void submitGroupTask(String groupName, boolean canStop, boolean dynamic, Runnable runnable) {
        // A null task name becomes "anonymous-N" in applyDefaults.
        submitTask(groupName, null, canStop, dynamic, false, runnable);
    }

    /**
     * 以Runnable类名作为任务名称的运行一次的任务
     *
     * @param groupName group name
     * @param canStop   can stop
     * @param runnable  task body
     */
    public void submitNamedRunnable(Runnable runnable, String groupName, boolean canStop) {
        // runnable must be non-null, because getClass is called on it before submitRunnable's own
        // null check.
        submitRunnable(runnable, runnable.getClass().getName(), groupName, canStop);
    }

    /**
     * 运行一次的任务
     *
     * @param groupName group name
     * @param taskName  task name
     * @param canStop   can stop
     * @param dynamic   is dynamic task
     * @param flag      option flag
     * @param runnable  task body
     */
    public void submitTask(String groupName, String taskName, boolean canStop, boolean dynamic, boolean flag, Runnable runnable) {
        TaskOption.Builder builder = TaskOption.Builder.obtain();
        // Priority is fixed at -80 here. A null runnable makes build throw.
        TaskOption option = builder.asTask().withName(taskName).withGroup(groupName)
                .withCanStop(canStop).withFlag(flag)
                .withDynamic(dynamic).withPriority(-80)
                .withRunnable(runnable)
                .build();
        // release2 only returns the builder to its pool. The option built above is still
        // submitted.
        builder.release2();
        this.submitOption(option);
    }

    /**
     * 运行一次的任务
     *
     * @param runnable the runnable
     * @param taskName set the task name for future use
     * @param groupName set the task group name
     * @param canStop can stop
     * @return the name of TaskOption
     */
    public String submitRunnable(Runnable runnable, String taskName, String groupName, boolean canStop) {
        // Nothing is submitted, and the caller's name is returned unchanged.
        if (runnable == null) {
            return taskName;
        }

        TaskOption.Builder builder = TaskOption.Builder.obtain();
        // No priority is set, so it keeps the default of 200. dynamic stays false.
        TaskOption option = builder.asTask()
                .withName(taskName)
                .withGroup(groupName)
                .withCanStop(canStop)
                .withRunnable(runnable)
                .build();
        builder.release2();
        this.submitOption(option);

        // The final name can differ from taskName. With canStop false, "load" becomes "load-7",
        // and a null name becomes "anonymous-7".
        return option.getName();
    }

    /**
     * 修改优先级
     *
     * @param groupName group name
     * @param priority priority
     */
    public void modifyPriority(String groupName, int priority) {
        // Only null is ignored. An empty name is turned into "anonymous" by applyDefaults.
        if (groupName == null) {
            return;
        }
        TaskOption.Builder builder = TaskOption.Builder.obtain();
        // Type 3 requires only a group name.
        TaskOption option = builder.asTypeThree().withGroup(groupName).withPriority(priority).build();
        builder.release2();
        taskManager.modifyPriority(option);
    }

    /**
     * 设置运行标志的nice值
     *
     * @param niceValue nice value
     */
    public void setRunningFlag(int niceValue) {
        RunningFlag flag = RunningFlag.create();
        flag.setNiceValue(niceValue);
        taskManager.changeRunningFlag(flag);
    }

    /**
     * cancel specify task not start
     *
     * @param name the task name
     * @param key the task group name
     */
    public void cancelTask(String name, String key) {
        // The first request targets the plain group. cancelTaskNow repeats the request for the
        // group with the "--dynamic" suffix.
        TaskOption.Builder builder = TaskOption.Builder.obtain();
        TaskOption option = builder.asGroup().withName(name).withGroup(key).build();
        builder.release2();
        taskManager.cancelTask(option);

        cancelTaskNow(name, key);
    }

    public final void cancelTaskNow(String name, String key) {
        TaskOption.Builder builder = TaskOption.Builder.obtain();
        // withDynamic(true) makes applyDefaults append "--dynamic" to the group, which matches
        // groups of tasks submitted as dynamic.
        TaskOption option = builder.asGroup().withDynamic(true).withName(name).withGroup(key).build();
        builder.release2();
        taskManager.cancelTask(option);
    }

    /**
     * cancel specify task not start
     *
     * @param key the task group name
     */
    public void cancelGroup(String key) {
        // A null key cancels nothing, in either the plain or the dynamic group.
        if (key == null) {
            return;
        }

        TaskOption.Builder builder = TaskOption.Builder.obtain();
        TaskOption option = builder.asTypeTwo().withGroup(key).build();
        builder.release2();
        taskManager.cancelAllTasksInGroup(option);

        // Covers tasks submitted as dynamic, whose group carries the "--dynamic" suffix.
        cancelGroupTasks(key);
    }

    public final void cancelGroupTasks(String key) {
        TaskOption.Builder builder = TaskOption.Builder.obtain();
        TaskOption option = builder.asTypeTwo().withDynamic(true).withGroup(key).build();
        builder.release2();
        taskManager.cancelAllTasksInGroup(option);
    }

}
