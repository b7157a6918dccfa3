/*
 * Runs a sub-graph as a single task. addSubTask collects head tasks; evaluation walks from them,
 * registering every task without successors as an end task with a listener, and run starts each
 * head with execute(null). When the last end task finishes, the listener finishes the group and
 * its own successors are triggered. A group with predecessors either blocks on a latch for up to
 * mWaitMaxTime, or marks itself waiting until notifyNextTaskExecute of each predecessor group
 * removes that group and re-calls execute.
 */
package com.zalnotra.android.task;

import android.os.SystemClock;

import com.zalnotra.android.monitor.ITrace;
import com.zalnotra.android.monitor.MethodTracingSwitchHelper;
import com.zalnotra.android.monitor.TaskSysTraceHelper;
import com.zalnotra.android.monitor.TaskTraceHelper;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskGroup extends Task {
    private List<Task> mHeadTasks = new LinkedList<>();
    private Set<Task> mEndTasks = new HashSet<>();
    /**
     * Longest wait, in milliseconds, for predecessors in blocking mode; 0 or less waits with no
     * limit.
     */
    private int mWaitMaxTime = 1000;
    private volatile CountDownLatch mPreTaskLock;

    /**
     * Synchronized on the set, because end tasks can finish on different threads and exactly one
     * of them must see it become empty and finish the group.
     */
    private Task.OnTaskListener mOnEndTaskListener = new Task.OnTaskListener() {
        @Override
        public void onTaskFinished(Task task) {
            synchronized (mEndTasks) {
                mEndTasks.remove(task);
                if (mEndTasks.isEmpty()) {
                    TaskGroup.this.finish();
                }
            }
        }
    };

    public TaskGroup(String name) {
        super(name);
    }

    public TaskGroup(String name, OnStatisticListener statisticListener) {
        super(name, statisticListener);
    }

    public TaskGroup(String name, OnStatisticListener statisticListener, boolean isSysMethodTraceOn) {
        super(name, statisticListener);
        if (isSysMethodTraceOn) {
            // MethodTracingSwitchHelper picks between the 5000 ms task tracer and the system
            // tracer.
            if (MethodTracingSwitchHelper.isTaskTraceOn()) {
                mTraceType = 1;
                mTraceHelper = new TaskTraceHelper(5000);
            } else {
                mTraceHelper = new TaskSysTraceHelper();
                mTraceType = 2;
            }
        } else {
            mTraceHelper = null;
        }
    }

    public void setBlockWaiting(boolean waitBlock) {
        this.mBlockWaitingPreTask = waitBlock;
    }

    @Override
    public boolean isGroup(){
        return true;
    }

    public TaskGroup setWaitMaxTime(int waitMaxTime){
        this.mWaitMaxTime = waitMaxTime;
        return this;
    }

    /**
     * task group entrance
     * @param next head task of the group
     * @return this group
     */
    public TaskGroup addSubTask(Task next) {
        mHeadTasks.add(next);
        return this;
    }

    /**
     * The contains check keeps the end listener from being added twice when several paths reach
     * the same task.
     */
    public void addEndTask(Task task) {
        if (!mEndTasks.contains(task)) {
            mEndTasks.add(task);
            task.addTaskListener(mOnEndTaskListener);
        }
    }

    @Override
    public synchronized void destoryTask() {
        super.destoryTask();
        mHeadTasks.clear();
    }

    @Override
    public void evaluation(TaskGroup parent) {
        if (mIsEvaluationed) {
            return;
        }
        // A group cannot be its own parent.
        if (parent == this) {
            throw new RuntimeException("Task group is cicle!");
        }
        // A top-level group has no parent and uses its own name for statistics.
        if (parent != null) {
            super.evaluation(parent);
        } else {
            mIsEvaluationed = true;
            mStatisticName = mTaskName;
        }
        for (Task task : mHeadTasks) {
            task.evaluation(this);
        }
    }

    @Override
    public void execute() {
        // Allowed in state 0, or in state 1 when non-blocking, because a waiting group is
        // re-entered each time a predecessor group removes itself.
        if (mTaskState != 0 && (mTaskState != 1 || mBlockWaitingPreTask)) {
            throw new RuntimeException("Current task has already executed! task name=" + mTaskName + " task state=" + mTaskState);
        }
        if (mPreTasks.isEmpty()) {
            run();
        } else {
            if (mBlockWaitingPreTask) {
                executeBlock();
            } else {
                executeNonBlock();
            }
        }
    }

    @Override
    public void run() {
        if (mStatisticListener != null) {
            mStatisticListener.onTaskStart(mStatisticName);
        }
        if (mTraceHelper != null) {
            mTraceHelper.stopTracing();
            mTraceHelper.startTracing(mStatisticName);
        }
        updateState((byte) 2);
        updateThreadName();
        // A group with no heads would never see an end task finish, so it finishes at once.
        if(mHeadTasks.isEmpty()){
            finish();
        } else {
            for (Task task : mHeadTasks) {
                task.execute(null);
            }
        }
    }

    private void executeNonBlock() {
        updateState((byte) 1);
    }

    private void executeBlock() {
        // Sized to the predecessor count once; e.g. three predecessors with one already in state 3
        // leave a count of 2 to wait on.
        if (mPreTaskLock == null) {
            mPreTaskLock = new CountDownLatch(mPreTasks.size());
        }
        for (final Task pre : mPreTasks) {
            if (pre.mTaskState == 3) {
                mPreTaskLock.countDown();
            } else {
                pre.doneSignal = mPreTaskLock;
            }
        }
        long startTime = SystemClock.uptimeMillis();
        updateState((byte)1);
        try {
            // A timed await returns after mWaitMaxTime even if predecessors are unfinished, and
            // the group runs anyway.
            if(mWaitMaxTime > 0) {
                mPreTaskLock.await(mWaitMaxTime, TimeUnit.MILLISECONDS);
            }else{
                mPreTaskLock.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the group still runs below.
            Thread.currentThread().interrupt();
        }
        // The wait has ended, so remaining predecessors are dropped.
        if (mPreTasks.size() > 0) {
            mPreTasks.clear();
        }
        long costTime = SystemClock.uptimeMillis() - startTime;
        boolean isTimeout = mWaitMaxTime == 0 ? false : costTime >= mWaitMaxTime;
        run();
    }
    @Override
    public void notifyNextTaskExecute() {
        if (mNextTasks.size() > 0) {
            Iterator<Task> iterator = mNextTasks.iterator();
            while (iterator.hasNext()) {
                final Task task = iterator.next();
                if (!task.mBlockWaitingPreTask && task.mPreTasks.size() > 0) {
                    task.mPreTasks.remove(this);
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            task.execute();
                        }
                    });
                }
            }
        }
    }
}
