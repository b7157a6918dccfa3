/*
 * Task group that runs SerialTask items one at a time, oldest first. New tasks go onto the head of
 * a linked list and pops take the tail. A pop registers the group as the task's callback and
 * clears running, which blocks further pops until onDone sets it again. A group released while a
 * task is still in flight is parked by name instead of cleared, so obtain with the same id returns
 * the same group and queue; when that task finishes, onDone completes the release.
 */
package app.taskgroup;

import androidx.core.util.Pools;

import com.global.seller.center.middleware.threadmanager.task.ITask;
import com.global.seller.center.middleware.threadmanager.task.SerialTask;

import app.trace.Trace2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialGroup extends BaseGroup implements SerialTask.CallBack {

    public static GroupPool POOL = new GroupPool(10);
    public LinkedList<ITask> tasks = new LinkedList<>();
    public static boolean POOLING_ENABLED = true;
    /**
     * True while no popped task is in flight. canPop, reset and onDone all depend on it.
     */
    public AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Set when the group is released mid-task, telling onDone to finish the release later. obtain
     * clears it on reuse.
     */
    public volatile boolean done = false;

    /**
     * Prefers a group parked under this id, then a free pooled group, then a new instance, so work
     * for one id keeps a single serial queue even across a release.
     */
    public static SerialGroup obtain(String SerialId, boolean lock) {
        SerialGroup group = POOLING_ENABLED ? POOL.takeByName(SerialId) : null;
        if (group == null) {
            group = new SerialGroup();
        }else{
            Trace2.traceReuse("SerialGroup");
        }
        group.done = false;
        group.setName(SerialId);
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
     * If the group is idle, it clears the queue and returns the group to the free slots. If a task
     * is still running, it keeps the queue and name, sets done and caches the group by name,
     * leaving the actual release to onDone.
     */
    @Override
    public void reset(boolean reInit) {
        if (running.get()) {
            super.reset(false);
            this.tasks.clear();
            if (reInit && POOLING_ENABLED) {
                POOL.release(this);
            }
        } else {
            this.done = true;
            if (reInit && POOLING_ENABLED) {
                POOL.putByName(getName(), this);
            }
        }
    }

    @Override
    public void onTaskAdded(ITask task, int priority) {

    }

    /**
     * The cast is safe because canAdd admits only SerialTask. Clearing running here is what makes
     * the group run one task at a time.
     */
    @Override
    public void onTaskRemoved(ITask task, int priority) {
        SerialTask Serial = (SerialTask) task;
        Serial.setCallBack(this);
        this.running.set(false);
    }

    @Override
    public void prepareTask(ITask task, int priority) {

    }

    @Override
    public boolean canAdd(ITask task) {
        return task instanceof SerialTask;
    }

    @Override
    public boolean canPop(int priority) {
        return running.get();
    }

    @Override
    public void onTaskDeleted(ITask task) {

    }

    @Override
    public void insertTask(ITask task) {
        tasks.addFirst(task);
    }

    @Override
    public ITask getTaskAt(int index) {
        return tasks.get(index);
    }

    @Override
    public ITask removeTaskAt(int index) {
        return tasks.remove(index);
    }

    /**
     * Invoked through the callback registered on the last popped task, and re-enables popping. If
     * the group was released in the meantime, it is removed from the name cache and released
     * again, and because running is now true, reset clears it and returns it to the free slots.
     */
    @Override
    public void onDone() {
        this.running.set(true);
        if (this.done) {
            if (POOLING_ENABLED) {
                POOL.removeByName(getName());
            }
            this.release();
        }
    }

    @Override
    public int computeLastPriority() {
        int size = this.tasks.size();
        return size == 0 ? 200 : this.tasks.get(size - 1).getPriority();
    }


    /**
     * Pool with two parts: a fixed-size stack of free groups, and a name map of groups parked
     * while busy. Every public method synchronises on a single lock object.
     */
    public static class GroupPool implements Pools.Pool<SerialGroup> {

        public final SerialGroup[] slots;

        public int cursor = 0;

        public HashMap<String, SerialGroup> cacheByName;

        public final Object lock;

        public GroupPool(int maxItem) {
            this.lock = new Object();
            cacheByName = new HashMap<>(10);
            if (maxItem <= 0)
                throw new IllegalArgumentException("The max pool size must be > 0");
            else {
                this.slots = new SerialGroup[maxItem];
            }
        }

        @Override
        public SerialGroup acquire() {
            synchronized (this.lock) {
                return takeFromPool();
            }
        }

        public SerialGroup takeByName(String name) {
            synchronized (this.lock) {
                SerialGroup group = cacheByName.remove(name);
                return group != null ? group : takeFromPool();
            }
        }

        public boolean putByName(String name, SerialGroup group) {
            synchronized (this.lock) {
                return storeByName(name, group);
            }
        }

        public void removeByName(String name) {
            synchronized (this.lock) {
                cacheByName.remove(name);
            }
        }

        @Override
        public boolean release(SerialGroup instance) {
            synchronized (this.lock) {
                return addToPool(instance);
            }
        }

        /**
         * Works as a LIFO stack: with cursor 3, it returns slots[2], clears that slot and leaves
         * cursor at 2. Returns null when empty. The caller must already hold the lock.
         */
        public final SerialGroup takeFromPool() {
            if (cursor > 0) {
                final int index = cursor - 1;
                final SerialGroup group = slots[index];
                slots[index] = null;
                --cursor;
                return group;
            }
            return null;
        }

        public final boolean containsInPool(SerialGroup group) {
            for (int i = 0; i < cursor; ++i) {
                if (this.slots[i] == group) {
                    return true;
                }
            }
            return false;
        }


        public final boolean storeByName(String name, SerialGroup group) {
            cacheByName.put(name, group);
            return true;
        }

        /**
         * Returns false for a group that is already among the free slots or when every slot is
         * taken. A refused group is simply not pooled.
         */
        public final boolean addToPool(SerialGroup instance) {
            if (containsInPool(instance)) {
                return false;
            } else if (cursor < this.slots.length) {
                slots[cursor] = instance;
                ++cursor;
                return true;
            } else {
                return false;
            }
        }
    }


}
