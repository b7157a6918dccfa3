/*
 * Front for a task group that runs each public operation either directly or, after
 * enableLock(true), under a ReentrantLock, delegating the real work to the abstract methods. An
 * exception thrown by that work is swallowed and replaced with a fixed fallback: false for add, 0
 * for count, true for isEmpty and null for pop. release drops the lock and then hands the group to
 * reset so it can be reused.
 */
package app.taskgroup;

import com.global.seller.center.middleware.threadmanager.group.IDeleteFilter;
import com.global.seller.center.middleware.threadmanager.group.IGroup;
import com.global.seller.center.middleware.threadmanager.task.ITask;

import app.trace.Trace2;

import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedGroup implements IGroup {

    public boolean locked = false;
    public ReentrantLock lock;


    public LockedGroup() {
        Trace2.traceCreate(this.getClass().getSimpleName());
    }

    @Override
    public final boolean add(ITask task) {
        if (!locked) {
            return doAdd(task);
        } else {
            try {
                lock.lock();
                return doAdd(task);
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
            return false;
        }

    }

    @Override
    public final void delete(IDeleteFilter filter) {
        if (!locked) {
            doDelete(filter);
        } else {
            try {
                lock.lock();
                doDelete(filter);
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Call this before the group is shared between threads. Enabling creates a fresh lock on every
     * call, and disabling only clears the flag.
     */
    public final void enableLock(boolean enabled){
        this.locked = enabled;
        if(this.locked){
            this.lock = new ReentrantLock();
        }
    }

    @Override
    public final int getCount() {
        if (!locked) {
            return countTasks();
        } else {
            try {
                lock.lock();
                return countTasks();
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
            return 0;
        }
    }

    @Override
    public final boolean isEmpty() {
        if (!locked) {
            return checkEmpty();
        } else {
            try {
                lock.lock();
                return checkEmpty();
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
            // If the check fails, the group is reported as empty, so callers treat it as having
            // nothing to pop.
            return true;

        }
    }

    @Override
    public final ITask pop() {
        if (!locked) {
            return popTask();
        } else {
            try {
                lock.lock();
                return popTask();
            } catch (Exception e) {

            } finally {
                lock.unlock();
            }
            return null;
        }

    }

    @Override
    public final void release() {
        this.lock = null;
        this.locked = false;
        reset(true);
    }

    public abstract void reset(boolean reInit);

    public abstract int countTasks();

    public abstract boolean doAdd(ITask task);

    public abstract void doDelete(IDeleteFilter filter);

    public abstract ITask popTask();

    public abstract boolean checkEmpty();
}
