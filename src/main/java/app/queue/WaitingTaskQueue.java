/*
 * Keeps pending tasks in named groups and hands them out lowest priority value first, taking turns
 * among groups of equal priority. Two maps share each SortKey: groupsByName finds a group's key by
 * its name, and the groups TreeMap, ordered by compareKeys, holds the groups in dispatch order.
 * Adds, pops, removals and priority changes all end in reposition, which drops an emptied group
 * from both maps or re-sorts a group whose priority or turn has changed. SortKey, comparator and
 * DeleteFilter objects come from small pools and go back to them after use.
 */
package app.queue;

import android.util.Pair;

import androidx.core.util.Pools;

import com.global.seller.center.middleware.threadmanager.group.IDeleteFilter;
import com.global.seller.center.middleware.threadmanager.group.IGroup;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.task3.TaskOption;
import app.trace.Trace2;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

public class WaitingTaskQueue extends AbstractWaitingQueue {

    /**
     * Maps each group name to the SortKey that is that group's entry in groups, so both maps hold
     * the same key object.
     */
    public HashMap<String, SortKey> groupsByName;
    /**
     * firstKey is the group with the smallest priority value and, among equal priorities, the
     * oldest lastTime.
     */
    public TreeMap<SortKey, IGroup> groups;
    public String name;

    public WaitingTaskQueue(String name, boolean threadSafe) {
        this.name = name;
        setThreadSafe(threadSafe);
        groupsByName = new HashMap<>(10);
        // The comparator is tied to this queue because it delegates ordering to compareKeys.
        groups = new TreeMap<>(GroupSortComparator.obtain(this));
        Trace2.recordCreate("WaitingTaskQueue");
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ITask doAdd(TaskOption info) {
        ITask task = TaskFactory.toTask(info);
        // A task that cannot be built is reported as null, and nothing is queued.
        if (task == null) {
            return null;
        }
        String group = info.getGroup();
        SortKey sortKey = groupsByName.get(group);
        // For a new group, the group is built and given the task before its key is sorted in, so
        // the key takes the group's priority after the add.
        if (sortKey == null) {
            IGroup groupObj = TaskFactory.toGroup(info, isThreadSafe());
            // If no group can be built, the task is returned but no group holds it.
            if (groupObj == null) {
                return task;
            }
            groupObj.add(task);

            sortKey = SortKey.create(group);
            SortKey.setPriority(sortKey, groupObj.getPriority());
            SortKey.setLastTime(sortKey, System.nanoTime());

            groupsByName.put(group, sortKey);
            groups.put(sortKey, groupObj);
        } else {
            IGroup groupObj = groups.get(sortKey);
            // The priority is read before the add because adding may change it, and reposition
            // compares the two to decide whether to re-sort.
            int priority = groupObj.getPriority();
            groupObj.add(task);
            reposition(sortKey, groupObj, priority, false);
        }
        Trace2.recordSize(name, groups.size());
        return task;
    }

    @Override
    public int doSize(int priorityLimit) {
        if (groups.isEmpty()) {
            return 0;
        }
        int count = 0;
        // Counts tasks, not groups, in every group whose priority value is at most priorityLimit.
        // For example, groups at priorities 1, 3 and 5 with 2 tasks each give 4 for a limit of 3.
        for (SortKey key = groups.firstKey(); key != null; key = groups.higherKey(key)) {
            IGroup group = groups.get(key);
            if (group == null) {
                continue;
            }

            if (group.getPriority() <= priorityLimit) {
                count += group.getCount();
            }

        }
        return count;
    }

    @Override
    public void doModifyPriority(String groupName, int priorityDelta) {
        if (groupName == null) {
            return;
        }
        SortKey key = groupsByName.get(groupName);
        if (key != null) {
            IGroup group = groups.get(key);
            int priority = group.getPriority();
            // reposition re-sorts only if the offset really changed the priority, and drops the
            // group if it is empty.
            group.setPriorityOffset(priorityDelta);
            reposition(key, group, priority, false);
        }
    }

    @Override
    public Pair<String, ITask> doPop() {
        Pair<String, ITask> ret = popTask(false, 0);
        Trace2.recordSize(name, groups.size());
        return ret;
    }

    @Override
    public Pair<String, ITask> doPopByPriority(int priorityLimit) {
        Pair<String, ITask> ret = popTask(true, priorityLimit);
        Trace2.recordSize(name, groups.size());
        return ret;
    }

    @Override
    public boolean doRemoveByGroupAndName(String groupName, String name, boolean stopIfPoped) {
        if (groupName == null || name == null) {
            return false;
        }
        SortKey key = groupsByName.get(name);
        if (key != null) {
            IGroup group = groups.get(key);
            int priority = group.getPriority();

            // The filter is pooled and goes back to the pool straight after delete, so nothing may
            // keep a reference to it.
            DeleteFilter filter = DeleteFilter.obtain(stopIfPoped, groupName, group.getName());
            group.delete(filter);
            filter.recycle();

            reposition(key, group, priority, false);
            return true;
        }
        Trace2.recordSize(this.name, groups.size());
        return false;
    }

    @Override
    public boolean doRemoveByName(String name, boolean stopIfPoped) {
        if (name == null) {
            return false;
        }
        SortKey key = groupsByName.get(name);
        if (key != null) {
            IGroup group = groups.get(key);
            int priority = group.getPriority();

            // With no group name, the filter accepts every task that can stop, or every task at
            // all when stopIfPoped is true.
            DeleteFilter filter = DeleteFilter.obtain(stopIfPoped, null, group.getName());
            group.delete(filter);
            filter.recycle();

            reposition(key, group, priority, false);
            return true;
        }
        Trace2.recordSize(this.name, groups.size());
        return false;
    }

    /**
     * Walks the groups in dispatch order and takes the first task that an eligible group yields.
     * With usePriority, groups whose priority value is above the limit are skipped. Returns null
     * if no group yields a task; otherwise the pair holds the group's name and the task.
     */
    public final Pair<String, ITask> popTask(boolean usePriority, int priority) {
        int count = groups.size();
        if (count == 0) {
            return null;
        }
        ITask task = null;
        String name = null;
        for (SortKey key = groups.firstKey(); key != null; key = groups.higherKey(key)) {
            IGroup group = groups.get(key);
            if (usePriority && group.getPriority() > priority) {
                continue;
            }
            int prevPrio = group.getPriority();
            task = group.pop();
            if (task != null) {
                name = group.getName();
                // A forced re-sort gives the group a fresh lastTime and so moves it behind other
                // groups of the same priority. For example, if A has time 10 and B has time 20,
                // both at priority 1, popping from A gives A a time later than 20, so the next pop
                // takes from B. A group left empty is removed instead.
                reposition(key, group, prevPrio, true);
                break;
            }
        }
        return (task == null ? null : new Pair<>(name, task));
    }

    /**
     * Drops an emptied group, or re-sorts the group when force is set or its priority differs from
     * the one passed in. The key must leave the TreeMap before its priority or time changes,
     * because changing the ordering fields of a key that is stored there would leave it in the
     * wrong place for later lookups.
     */
    public final void reposition(SortKey key, IGroup group, int priority, boolean force) {
        if (group.isEmpty()) {
            // The name is read before recycle, because recycle clears it.
            groupsByName.remove(SortKey.getKey(key));
            groups.remove(key);
            group.release();
            key.recycle();
        } else {
            if (force || priority != group.getPriority()) {
                group = groups.remove(key);
                SortKey.setPriority(key, group.getPriority());
                SortKey.setLastTime(key, System.nanoTime());
                groups.put(key, group);
            }
        }
    }


    // Same key name compares equal; otherwise ordered by priority, then by last update time.
    public final int compareKeys(SortKey key1, SortKey key2) {

        if (SortKey.getKey(key1).equals(SortKey.getKey(key2))) {
            return 0;
        } else {
            if (SortKey.getPriority(key1) == SortKey.getPriority(key2)) {
                // Equal times return 1, not 0, so two groups with different names never compare
                // equal.
                return SortKey.getLastTime(key1) >= SortKey.getLastTime(key2) ? 1 : -1;
            } else {
                return SortKey.getPriority(key1) >= SortKey.getPriority(key2) ? 1 : -1;
            }
        }
    }

    /**
     * Pooled, mutable sort entry for one group: its name plus the priority and lastTime copied
     * from the group when it was last sorted in. The static setters return the value they stored.
     */
    public static class SortKey {
        public String key;
        public int priority;
        public long lastTime;

        public static SortKey create(String name) {
            return obtain(name);
        }

        public static int getPriority(SortKey key) {
            return key.priority;
        }

        public static int setPriority(SortKey key, int priority) {
            key.priority = priority;
            return priority;
        }

        public static long getLastTime(SortKey key) {
            return key.lastTime;
        }

        public static long setLastTime(SortKey key, long lastTime) {
            key.lastTime = lastTime;
            return lastTime;
        }

        public static String getKey(SortKey key) {
            return key.key;
        }

        /**
         * Shared by every queue, synchronized, and holding at most 10 spare keys. obtain sets only
         * the name, so callers must set priority and lastTime themselves.
         */
        public static Pools.SimplePool<SortKey> pool = new Pools.SynchronizedPool<>(10);

        public static SortKey obtain(String name) {
            SortKey key = pool.acquire();
            if (key == null) {
                key = new SortKey();
                Trace2.recordCreate("SortKeyLocked");
            } else {
                Trace2.recordReuse("SortKeyLocked");
            }
            key.key = name;
            return key;
        }

        /**
         * Resets the key to priority 200 and time 0 before returning it to the pool, so the key
         * must already be out of both maps.
         */
        public void recycle() {
            this.key = null;
            this.priority = 200;
            this.lastTime = 0;
            pool.release(this);
        }

        @Override
        public String toString() {
            return "[SortKeyLocked] -- name " + key + " p " + priority + " time " + lastTime;
        }
    }//end class SortKey

    /**
     * Comparator that forwards each comparison to the compareKeys of the queue it is bound to. It
     * is taken from the pool once per queue, in the constructor.
     */
    public static class GroupSortComparator implements Comparator<SortKey> {

        /**
         * Unlike the other two pools, this one is not synchronized, and it keeps at most 2 spare
         * comparators.
         */
        public static Pools.SimplePool<GroupSortComparator> pool = new Pools.SimplePool<>(2);

        public static int compareGroups(WaitingTaskQueue queue, SortKey key1, SortKey key2) {
            return queue.compareKeys(key1, key2);
        }

        public static GroupSortComparator obtain(WaitingTaskQueue queue) {
            GroupSortComparator comparator = pool.acquire();
            if (comparator == null) {
                comparator = new GroupSortComparator();
            } else {
                Trace2.recordReuse("GroupSortComparator");
            }
            comparator.owner = queue;
            return comparator;
        }

        public WaitingTaskQueue owner;

        public GroupSortComparator() {
            Trace2.recordCreate("GroupSortComparator");
        }

        @Override
        public int compare(SortKey sortKey, SortKey sortKey2) {
            return compareGroups(owner, sortKey, sortKey2);
        }

        public void recycle() {
            this.owner = null;
            pool.release(this);
        }
    }//end class GroupSortComparator

    /**
     * Decides, one task at a time, which tasks group.delete removes, and marks and records every
     * task it accepts.
     */
    public static class DeleteFilter implements IDeleteFilter {

        public static Pools.SimplePool<DeleteFilter> pool = new Pools.SynchronizedPool<>(2);

        public boolean force;
        public String groupName;
        public String reason;

        public static DeleteFilter obtain(boolean force, String groupName, String reason) {
            DeleteFilter filter = pool.acquire();
            if (filter == null) {
                filter = new DeleteFilter();
            } else {
                Trace2.recordReuse("DeleteDeleteFilter");
            }
            filter.force = force;
            filter.groupName = groupName;
            filter.reason = reason;
            return filter;
        }

        public DeleteFilter() {
            Trace2.recordCreate("DeleteDeleteFilter");
        }

        public void recycle() {
            pool.release(this);
        }


        @Override
        public boolean canDelete(ITask task) {
            boolean ret = false;
            if (groupName != null) {
                // With a group name, a task must have that name and either be able to stop or have
                // force set. A null task is always accepted.
                ret = task == null || (groupName.equals(task.getName()) && (task.isCanStop() || force));
            } else {
                // Without a group name, force accepts every task.
                ret = force || task == null || task.isCanStop();
            }
            if (ret && task != null) {
                // Each accepted task gets status 5 and is recorded with the reason, which both
                // removal methods set to the group's name.
                task.setStatus(5);
                Trace2.recordDelete(task, reason);
            }
            return ret;
        }
    }//end class DeleteFilter
}//end class
