/*
 * Wraps a task as a FutureTask that an executor can run, adding a unique id, group name, priority,
 * state and tag. Equality and hash code use only the unique id, set from System.nanoTime at
 * construction, so two wrappers of one task differ, and wrappers whose ids were reset to 0 compare
 * equal. run calls Trace2.a before the FutureTask work and Trace2.b after it in a finally block.
 */
package app.task;

import com.global.seller.center.middleware.threadmanager.base.IUniqueItem;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.trace.Trace2;

import java.util.concurrent.FutureTask;

public class SubmitTask<T> extends FutureTask<T> implements IUniqueItem {
    public ITask task;
    public long uniqueId;
    public int priority;
    public int state;
    public String tag; //外部标记对象
    public String groupName; //任务组

    public SubmitTask(ITask task) {
        // FutureTask throws NullPointerException for a null callable, so tasks that set only a
        // runnable need the group constructor.
        super(task.getCallable());
        this.task = task;
        groupName = "net";
        setUniqueId(System.nanoTime());
        Trace2.s(this.getClass().getSimpleName());
    }

    public SubmitTask(String groupName, ITask task) {
        // Null is the result the future reports once the runnable completes.
        super(task.getRunnable(), null);
        this.task = task;
        this.groupName = groupName;
        setUniqueId(System.nanoTime());
        Trace2.s(this.getClass().getSimpleName());
    }

    public final ITask getTask(){
        return task;
    }

    public final String getGroupName(){
        return groupName;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }


    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SubmitTask)) {
            return false;
        }
        return uniqueId == ((SubmitTask)o).uniqueId;
    }

    @Override
    public final long getUniqueId() {
        return uniqueId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent
        // with equals.
        return (int)(uniqueId ^ (uniqueId >>> 32));
    }

    @Override
    public boolean isDone() {
        return super.isDone();
    }

    @Override
    public void resetUniqueId() {
        uniqueId = 0;
    }

    @Override
    public void run() {
        Trace2.a("SubmitTask--run");
        String taskName = null;
        if(task != null) {
            taskName = task.getName();
        }
        long cTime = -1;
        if(task instanceof Task2) {
            cTime = ((Task2)task).getCreateTime();
        }
        long beginTime = System.currentTimeMillis();
        try{
            // super.run records the result or the thrown exception for callers of get.
            super.run();
        } finally {
            long endTime = System.currentTimeMillis();

            Trace2.b();
        }
    }

    @Override
    public final void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        return "[SubmitTask] done + " + isDone() + " gpName " + groupName + " task : \n" + task;
    }

}
