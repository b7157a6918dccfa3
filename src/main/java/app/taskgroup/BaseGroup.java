/*
 * Template for a task queue that fixes the add, delete and pop sequences, while subclasses supply
 * the storage, the admission rules and the hooks. The group's priority mirrors the task at the
 * highest index and is recomputed through computeLastPriority after changes that can move that
 * tail. getPriority adds a caller-set offset on top, and LockedGroup wraps these methods with
 * optional locking.
 */
package app.taskgroup;

import com.global.seller.center.middleware.threadmanager.group.IDeleteFilter;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.threadpool3.PooledTask;
import app.trace.Trace2;

public abstract class BaseGroup extends LockedGroup {

    public String name;
    public int priorityOffset = 0;
    public int priority = 200;

    @Override
    public final boolean doAdd(ITask task) {
        if(task == null)return false;
        if (canAdd(task)) {
            prepareTask(task,this.priority);
            insertTask(task);
            onTaskAdded(task,this.priority);
            task.setStatus(1);
            Trace2.traceAdd(task, name);
            updatePriority();
            return true;
        }else{
            task.setStatus(6);
            Trace2.traceReject(task, PooledTask.acquire(0));
            task.release();
            return false;
        }
    }

    @Override
    public final void doDelete(IDeleteFilter filter) {
        if (filter == null) return;
        int size = countTasks();
        if (size == 0) {
            Trace2.traceEmpty();
            return;
        }
        ITask task;
        final int maxIndex=size - 1;
        int i;
        boolean changed=false;
        for (i = size - 1; i >= 0; i--) {
            task = getTaskAt(i);
            if (filter.canDelete(task)) {
                changed=changed||i==maxIndex;
                removeTaskAt(i);
                if (task != null) {
                    onTaskDeleted(task);
                    task.release();
                }
            }
        }
        if(changed){
            updatePriority();
        }
    }

    @Override
    public final ITask popTask() {
        if (!canPop(this.priority)) {
            return null;
        }
        int size = getCount();
        ITask task;
        for (int i = size - 1; i >= 0; i--) {
            task = removeTaskAt(i);
            if (task != null) {
                updatePriority();
                onTaskRemoved(task,this.priority);
                return task;
            }
        }
        return null;
    }

    @Override
    public abstract boolean checkEmpty();

    public abstract void prepareTask(ITask task, int priority);

    public abstract void onTaskAdded(ITask task, int priority);

    public abstract void onTaskRemoved(ITask task, int priority);

    public abstract boolean canAdd(ITask task);

    public abstract boolean canPop(int priority);

    public abstract void insertTask(ITask task);

    public abstract ITask getTaskAt(int index);

    public abstract ITask removeTaskAt(int index);

    @Override
    public void reset(boolean reInit) {
        this.priorityOffset = 0;
        this.priority = 200;
        this.name = null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPriority(){
        return this.priority+priorityOffset;
    }

    public final void updatePriority() {
        priority = computeLastPriority();
    }

    public abstract int computeLastPriority();

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPriorityOffset(int priorityOffset) {
        this.priorityOffset = priorityOffset;
    }

    public abstract void onTaskDeleted(ITask task);

}
