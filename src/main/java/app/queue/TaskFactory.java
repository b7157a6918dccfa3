/*
 * Converts a TaskOption into a task and a group: dynamic options yield the serial task and group
 * types, others the normal ones, and a null option yields null.
 */
package app.queue;

import app.task.Task2;
import app.task3.TaskOption;
import app.taskgroup.NormalGroup;
import app.taskgroup.SerialGroup;

import com.global.seller.center.middleware.threadmanager.group.IGroup;
import com.global.seller.center.middleware.threadmanager.task.ITask;
import com.global.seller.center.middleware.threadmanager.task.SerialTask;

public class TaskFactory {
    public static ITask toTask(TaskOption option) {
        if (option == null) {
            return null;
        }
        Task2 task2;
        if (option.isDynamic()) {
            task2 = SerialTask.obtain2(option.getRunnable(), option.getName(), option.isCanStop());
            task2.setPriority(option.getPriority());
        } else {
            task2 = Task2.obtain(option.getRunnable(), option.getName(), option.isCanStop());
        }
        // Timeout, priority and callable are copied from the option whichever task type was
        // obtained.
        task2.setTimeOut(option.getTimeOut());
        task2.setPriority(option.getPriority());
        task2.setCallable(option.getCallable());
        return task2;
    }

    public static IGroup toGroup(TaskOption option, boolean autoAddPending) {
        if (option == null) {
            return null;
        }
        if (option.isDynamic()) {
            // autoAddPending is passed unchanged to whichever group type is obtained.
            return SerialGroup.obtain(option.getGroup(), autoAddPending);
        } else {
            return NormalGroup.obtain(option.getGroup(), autoAddPending);
        }
    }
}
