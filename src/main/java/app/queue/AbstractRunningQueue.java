/*
 * Base for running-task queues that routes each add, remove and cancel operation to an abstract
 * do* hook. When threadSafe is set, the hook runs under a ReentrantLock and any exception becomes
 * a false result; otherwise the hook runs directly and exceptions propagate to the caller.
 */
package app.queue;

import app.task.SubmitTask;

import com.global.seller.center.middleware.threadmanager.queue.IRunningQueue;

import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractRunningQueue implements IRunningQueue {
    public boolean threadSafe;
    public ReentrantLock lock;

    @Override
    public boolean add(SubmitTask task) {
        // The lock exists only after setThreadSafe(true), so threadSafe must be set through that
        // method, not the public field, before any locked call.
        if (!threadSafe) {
            return doAdd(task);
        } else {
            try {
                lock.lock();
                return doAdd(task);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean cancel(String name, boolean force) {
        if (!threadSafe) {
            return doCancelByName(name, force);
        } else {
            try {
                lock.lock();
                return doCancelByName(name, force);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    public boolean isThreadSafe() {
        return threadSafe;
    }

    public void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
        // Passing false keeps any earlier lock but stops using it.
        if (threadSafe) {
            lock = new ReentrantLock();
        }
    }

    @Override
    public boolean remove(SubmitTask task) {
        if (!threadSafe) {
            return doRemove(task);
        } else {
            try {
                lock.lock();
                return doRemove(task);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Same locking pattern as the other operations, with the group name passed through to the hook
     * alongside the task name.
     */
    @Override
    public boolean cancel(String name, String groupName, boolean force) {
        if (!threadSafe) {
            return doCancelByGroupAndName(name, groupName, force);
        } else {
            try {
                lock.lock();
                return doCancelByGroupAndName(name, groupName, force);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Hooks are called with the lock held when threadSafe is true, so they need no locking of
     * their own.
     */
    public abstract boolean doAdd(SubmitTask task);

    public abstract boolean doCancelByGroupAndName(String name, String groupName, boolean force);

    public abstract boolean doCancelByName(String name, boolean force);

    public abstract boolean doRemove(SubmitTask task);
}
