/*
 * Base for waiting-task queues: every public operation is final and delegates to a do* hook,
 * holding a ReentrantLock around it when threadSafe is set. In locked mode an exception inside a
 * hook becomes a neutral result (false, null, -1, or nothing for modifyPriority), while in
 * unlocked mode it propagates to the caller. Subclasses implement only the hooks, which cover
 * adding a TaskOption, popping the next task as a name-task pair, removal, priority change and
 * size.
 */
package app.queue;

import android.util.Pair;

import app.task3.TaskOption;

import com.global.seller.center.middleware.threadmanager.queue.IWaitingQueue;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractWaitingQueue implements IWaitingQueue {
    public boolean threadSafe;
    public ReentrantLock lock;

    @Override
    public final boolean remove(String groupName, String name, boolean force) {
        // setThreadSafe(true) must run before any locked call, since it is the only place the lock
        // is created.
        if (!threadSafe) {
            return doRemoveByGroupAndName(groupName, name, force);
        } else {
            try {
                lock.lock();
                return doRemoveByGroupAndName(groupName, name, force);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final ITask add(TaskOption taskOption) {
        if (!threadSafe) {
            return doAdd(taskOption);
        } else {
            try {
                lock.lock();
                return doAdd(taskOption);
            } catch (Exception ex) {
                return null;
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
        if (threadSafe) {
            lock = new ReentrantLock();
        }
    }

    @Override
    public final void modifyPriority(String name, int priority) {
        if (!threadSafe) {
            doModifyPriority(name, priority);
        } else {
            try {
                lock.lock();
                // Exceptions are swallowed here, so a failed priority change goes unreported in
                // locked mode.
                doModifyPriority(name, priority);
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final Pair<String, ITask> pop() {
        if (!threadSafe) {
            return doPop();
        } else {
            try {
                lock.lock();
                return doPop();
            } catch (Exception ex) {
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final boolean remove(String name, boolean force) {
        if (!threadSafe) {
            return doRemoveByName(name, force);
        } else {
            try {
                lock.lock();
                return doRemoveByName(name, force);
            } catch (Exception ex) {
                return false;
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final int size(int groupPriority) {
        if (!threadSafe)
            return doSize(groupPriority);
        // -1 stays as the result when the locked hook throws, so callers see a negative size.
        int size = -1;
        try {
            lock.lock();
            size = doSize(groupPriority);
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        return size;
    }

    @Override
    public final Pair<String, ITask> pop(int priority) {
        if (!threadSafe) {
            return doPopByPriority(priority);
        } else {
            try {
                lock.lock();
                return doPopByPriority(priority);
            } catch (Exception ex) {
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * The hook takes groupName first, matching the order in which remove(groupName, name, force)
     * passes the arguments.
     */
    public abstract boolean doRemoveByGroupAndName(String groupName, String name, boolean force);

    public abstract boolean doRemoveByName(String name, boolean force);

    public abstract Pair<String, ITask> doPop();

    public abstract Pair<String, ITask> doPopByPriority(int priority);

    public abstract ITask doAdd(TaskOption taskOption);

    public abstract void doModifyPriority(String groupName, int priority);

    public abstract int doSize(int groupPriority);
}
