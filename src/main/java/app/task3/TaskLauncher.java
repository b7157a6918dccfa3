package app.task3;

/**
 * Wrapper for the Task Manager: simply set a task to {@link TaskExecutor2}.
 */
public class TaskLauncher {
    /**
     * Simply execute the input  {@link Runnable} by the {@link TaskExecutor2}.
     *
     * @param run the runnable
     * @param name the task group name
     */
    public static void execute(Runnable run, String name) {
        // name is used as the group. The task name is the runnable's class name, and with canStop
        // false it gets a numeric suffix.
        TaskExecutor2.getInstance().submitNamedRunnable(run, name, false);
    }
}
