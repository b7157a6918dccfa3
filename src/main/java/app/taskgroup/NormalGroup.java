/*
 * Task group that keeps its tasks in a SortedList in ascending priority, so a pop takes the
 * highest-priority task from the tail, and that refuses any task whose name is already queued. The
 * names list mirrors the queued names and is kept in step by the add, remove and delete hooks.
 * When pooling is on, up to 10 instances are recycled: obtain takes one or builds a new one, and
 * release resets it and puts it back.
 */
package app.taskgroup;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.SortedList;

import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.trace.Trace2;

import java.util.ArrayList;
import java.util.List;

public class NormalGroup extends BaseGroup {

    /**
     * Shared by every NormalGroup. SynchronizedPool guards acquire and release with its own lock.
     */
    public static Pools.SynchronizedPool<NormalGroup> POOL = new Pools.SynchronizedPool(10);

    public List<String> names = new ArrayList<>(20);
    public SortedList<ITask> tasks;
    public static boolean POOLING_ENABLED = true;

    public NormalGroup() {
        // The batched callback wraps ListCallback, whose compare decides where each task is
        // inserted. The list starts with a capacity of 20.
        tasks = new SortedList(ITask.class, new SortedList.BatchedCallback(new ListCallback(this)), 20);
    }

    public static NormalGroup obtain(String name, boolean lock) {
        NormalGroup group = POOLING_ENABLED ? POOL.acquire() : null;
        if (group == null) {
            group = new NormalGroup();
        }else{
            Trace2.traceReuse("NormalGroup");
        }
        group.setName(name);
        group.enableLock(lock);
        return group;
    }

    @Override
    public int countTasks() {
        return this.tasks.size();
    }

    @Override
    public boolean checkEmpty() {
        return this.tasks.size() == 0;
    }

    /**
     * Empties both the name list and the task list so that a reused group starts clean, and only
     * reInit returns the group to the pool. The base reset only restores the name and priority
     * defaults.
     */
    @Override
    public void reset(boolean reInit) {
        super.reset(false);
        this.names.clear();
        this.tasks.clear();
        if (reInit && POOLING_ENABLED) {
            POOL.release(this);
        }
    }

    @Override
    public void onTaskAdded(ITask task, int priority) {
        names.add(task.getName());
    }

    @Override
    public void onTaskRemoved(ITask task, int priority) {
        if (task != null) {
            names.remove(task.getName());
        }
    }

    @Override
    public void prepareTask(ITask task, int priority) {
    }

    /**
     * Duplicate check by name: while a task named "upload" is queued, a second task named "upload"
     * is refused and BaseGroup releases it. The name can be queued again once the earlier task is
     * popped or deleted.
     */
    @Override
    public boolean canAdd(ITask task) {
        return task != null && !names.contains(task.getName());
    }

    @Override
    public boolean canPop(int priority) {
        return true;
    }

    @Override
    public void insertTask(ITask task) {
        tasks.add(task);
    }

    @Override
    public ITask getTaskAt(int index) {
        return tasks.get(index);
    }

    @Override
    public ITask removeTaskAt(int index) {
        return tasks.removeItemAt(index);
    }

    /**
     * For tasks of priority 5, 100 and 300, the list holds them in that order, so the group
     * reports 300. With no tasks it falls back to 200.
     */
    @Override
    public int computeLastPriority() {
        int size = this.tasks.size();
        return size == 0 ? 200 : this.tasks.get(size - 1).getPriority();
    }

    @Override
    public void onTaskDeleted(ITask task) {
        if (task != null) {
            names.remove(task.getName());
        }
    }

    public static int compareByPriority(NormalGroup group, ITask task1, ITask task2) {
        return group.comparePriority(task1, task2);
    }

    /**
     * A null task counts as priority 0. A tie returns 0, and SortedList then checks
     * areItemsTheSame, which compares names, so tasks of equal priority with different names are
     * both kept.
     */
    public final int comparePriority(ITask task1, ITask task2) {
        int priority1 = task1 == null ? 0 : task1.getPriority();
        int priority2 = task2 == null ? 0 : task2.getPriority();
        if (priority1 == priority2) {
            return 0;
        }
        return priority1 < priority2 ? -1 : 1;
    }

    /**
     * Supplies the ordering and identity rules for the SortedList; its change notifications do
     * nothing.
     */
    public static class ListCallback extends SortedList.Callback<ITask> {

        public NormalGroup group;

        public ListCallback(NormalGroup group) {
            this.group = group;
            Trace2.traceCreate("ListCallBack");
        }

        @Override
        public int compare(ITask o1, ITask o2) {
            return compareByPriority(group, o1, o2);
        }

        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(ITask oldItem, ITask newItem) {
            return oldItem.getStatus() == newItem.getStatus() && oldItem.getName().equals(newItem.getName());
        }

        @Override
        public boolean areItemsTheSame(ITask item1, ITask item2) {
            return item1.getName().equals(item2.getName());
        }
    }

}
