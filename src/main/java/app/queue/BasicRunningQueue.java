/*
 * In-memory running queue that keeps submitted tasks in a map keyed by each task's unique id and
 * reports the map size to Trace2 after every change. Cancels scan the map for matching tasks,
 * cancel those allowed to stop, and remove them afterwards in a second pass.
 */
package app.queue;

import app.task.SubmitTask;
import app.trace.Trace2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasicRunningQueue extends AbstractRunningQueue {
    public String name;
    public Map<Long, SubmitTask> tasks = new HashMap<>();
    /**
     * Scratch list of ids to drop after a cancel scan; it is emptied at the end of each cancel, so
     * it starts empty.
     */
    public List<Long> pendingRemovals = new ArrayList<>(5);

    public BasicRunningQueue(String name, boolean threadSafe) {
        super();
        setThreadSafe(threadSafe);
        this.name = name;
        Trace2.registerQueue(getClass().getSimpleName());
    }

    @Override
    public boolean doAdd(SubmitTask task) {
        // Done tasks are rejected; a task whose id is already present replaces the stored one.
        if (task == null || task.isDone()) {
            return false;
        }
        if (task.isDone()) {
            return false;
        }
        tasks.put(task.getUniqueId(), task);
        Trace2.updateQueueSize(name, tasks.size());
        return true;
    }

    /**
     * cancel by task name and group name
     *
     * @param force     force cancel,ignore task.isCanStop()
     */
    @Override
    public boolean doCancelByGroupAndName(final String name, final String groupName, boolean force) {
        // Returns false only for null names or an empty map; otherwise it returns true, even when
        // no task matched.
        if (name == null || groupName == null) {
            return false;
        }
        Set<Long> keys = tasks.keySet();
        if (keys.size() == 0) {
            return false;
        }
        SubmitTask task;
        for (Long uid : keys) {
            task = tasks.get(uid);
            if (task != null && groupName.equals(task.getGroupName()) && name.equals(task.getTask().getName())) {
                // A task is cancelled if it allows stopping or force is set; it leaves the map
                // only when cancel(true) reports success.
                if (task.getTask().isCanStop() || force) {
                    boolean cancel2 = task.cancel(true);
                    if (cancel2) {
                        pendingRemovals.add(uid);
                    }
                }
            }
        }
        // Removal is deferred to this loop because removing from the map while iterating its key
        // set would throw ConcurrentModificationException.
        for (Long uid : pendingRemovals) {
            tasks.remove(uid);
        }
        pendingRemovals.clear();
        Trace2.updateQueueSize(this.name, tasks.size());
        return true;
    }

    /**
     * cancel by group name
     *
     * @param force force cancel,ignore task.isCanStop()
     */
    @Override
    public boolean doCancelByName(final String name, boolean force) {
        if (name == null) {
            return false;
        }
        Set<Long> keys = tasks.keySet();
        if (keys.size() == 0) {
            return false;
        }
        SubmitTask task;
        for (Long uid : keys) {
            task = tasks.get(uid);
            // The name argument is compared with the group name, so every stoppable task of that
            // group is cancelled.
            if (task != null && name.equals(task.getGroupName())) {
                if (task.getTask().isCanStop() || force) {
                    boolean cancel2 = task.cancel(true);
                    if (cancel2) {
                        task.getTask();
                        pendingRemovals.add(uid);
                    }
                }
            }
        }
        for (Long uid : pendingRemovals) {
            tasks.remove(uid);
        }
        pendingRemovals.clear();
        Trace2.updateQueueSize(this.name, tasks.size());
        return true;
    }

    @Override
    public boolean doRemove(SubmitTask task) {
        if (task == null) {
            return false;
        }
        // Returns true whether or not the id was present.
        tasks.remove(task.getUniqueId());
        Trace2.updateQueueSize(this.name, tasks.size());
        return true;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
