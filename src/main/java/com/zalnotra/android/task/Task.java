/*
 * Node of a task dependency graph: addNextTask and addPreTask link tasks in both directions, and a
 * TaskGroup's evaluation pass assigns each reachable task its parent and statistic name. A task
 * runs only when execute(pre) has removed its last predecessor; execute wraps run in a TRunnable
 * that goes to TaskExecutor or runs inline. finish marks the task done, notifies listeners and any
 * done latch, calls execute(this) on each successor, then clears both edge sets.
 */
package com.zalnotra.android.task;

import android.os.Looper;

import com.zalnotra.android.monitor.ITrace;
import com.zalnotra.android.monitor.TaskSysTraceHelper;
import com.zalnotra.android.monitor.TaskTraceHelper;
import com.zalnotra.android.threadpool.TRunnable;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public abstract class Task implements Runnable {

    public interface OnTaskListener {
        void onTaskFinished(Task task);
    }

    /**
     * Static, so it applies to every task: whether an exception from run is rethrown after being
     * printed.
     */
    public static  boolean mNeedThrowExecuteException = true;
    public volatile byte mTaskState = 0;// 0: no execute 1: waiting 2: executing 3: executed
    /**
     * Set by TaskGroup.executeBlock on an unfinished predecessor; onTaskFinish counts it down.
     */
    public CountDownLatch doneSignal;
    /**
     * Shrinks as predecessors finish; the task runs once it is empty.
     */
    public Set<Task> mPreTasks = new HashSet<Task>();
    public List<Task> mNextTasks = new LinkedList<Task>();
    public String mTaskName;
    public String mStatisticName;
    public OnStatisticListener mStatisticListener;
    public ITrace mTraceHelper;
    private  Runnable mProxyRunable;
    private TaskGroup mParent;
    private String mThreadName;
    private List<OnTaskListener> mOnTaskListenerList = new ArrayList<OnTaskListener>();
    public boolean mIsEvaluationed = false;
    /**
     * True: the proxy runs the body and then finish on the thread it is dispatched to. False: the
     * caller marks the task running and finishes it right after dispatch.
     */
    private boolean waitForExecute = true;
    private boolean mIsUiThread;
    private boolean mNoSwitchThread = false;
    /**
     * -1 means no tracing, 1 a TaskTraceHelper, 2 a TaskSysTraceHelper.
     */
    public int mTraceType = -1;
    private boolean mIsAutoStopTrace = true;
    public boolean mBlockWaitingPreTask = true;
    public Task setIsUiThread(boolean isUiThread) {
        this.mIsUiThread = isUiThread;
        return this;
    }

    public Task setNoSwitchThread(boolean mNoSwitchThread) {
        this.mNoSwitchThread = mNoSwitchThread;
        return this;
    }

    public Task(String name) {
        this.mTaskName = name;
    }

    public Task(String name, OnStatisticListener listener) {
        this.mTaskName = name;
        this.mStatisticListener = listener;
    }

    /**
     * A true flag selects the system trace helper, type 2.
     */
    public Task(String name, OnStatisticListener listener, boolean isMethodTraceOn) {
        this(name, listener);
        if (isMethodTraceOn) {
            mTraceHelper = new TaskSysTraceHelper();
            mTraceType = 2;
        } else {
            mTraceHelper = null;
        }
    }

    public Task(String name, OnStatisticListener listener, int traceType) {
        this(name, listener);
        if (traceType == 1) {
            mTraceType = 1;
            mTraceHelper = new TaskTraceHelper(5000);
        } else if (traceType == 2){
            mTraceType = 2;
            mTraceHelper = new TaskSysTraceHelper();
        } else {
            mTraceHelper = null;
        }
    }

    /**
     * Returns the successor, so a.addChainTask(b).addChainTask(c) links a, b and c in a line.
     */
    public Task addChainTask(Task next) {
        addNextTask(next);
        return next;
    }

    /**
     * mParent is set only by evaluation, so edges cannot be added after the graph has been
     * evaluated.
     */
    public Task addNextTask(Task... nexts) {
        if (mParent != null) {
            throw new RuntimeException("task group had already evaluation! "+mTaskName);
        }
        for (Task next : nexts) {
            mNextTasks.add(next);
            next.addPreTask(this);
        }
        return this;
    }

    public Task addNextTask(Task next) {
        if (mParent != null) {
            throw new RuntimeException("task group had already evaluation! "+mTaskName);
        }
        mNextTasks.add(next);
        next.addPreTask(this);
        return this;
    }
    /**
     * Records only this side of the edge; the varargs form below goes through pre.addNextTask so
     * both sides are linked.
     */
    public void addPreTask(Task pre) {
        mPreTasks.add(pre);
    }

    public Task addPreTask(Task... pres) {
        for (Task pre : pres) {
            pre.addNextTask(this);
        }
        return this;
    }
    public Task addTaskListener(OnTaskListener listener) {
        mOnTaskListenerList.add(listener);
        return this;
    }

    public Task setStatisticListener(OnStatisticListener listener) {
        mStatisticListener = listener;
        return this;
    }

    public synchronized void destoryTask() {
        mPreTasks.clear();
        mNextTasks.clear();
    }

    /**
     * Walks forward along next edges, giving each task the group as parent and a statistic name of
     * group name, dash, task name; tasks with no successors become the group's end tasks. The flag
     * makes a task shared by several paths visited once.
     */
    public void evaluation(TaskGroup parent) {
        if(mIsEvaluationed) {
            return;
        }
        mIsEvaluationed = true;
        mParent = parent;
        mStatisticName = mParent.mTaskName + "-" + mTaskName;
        if (mNextTasks.isEmpty()) {
            parent.addEndTask(this);
        } else {
            for (Task next : mNextTasks) {
                next.evaluation(parent);
            }
        }
    }

    /**
     * Synchronized so predecessors finishing on different threads remove themselves one at a time;
     * e.g. with predecessors A and B, A's call leaves B, and B's call empties the set and starts
     * this task.
     */
    public final synchronized void execute(Task preTask) {
        if (mTaskState != 0) {
            throw new RuntimeException("Current task has already executed! task name=" + mTaskName + " task state=" + mTaskState);
        }
        // A null preTask, as used for group heads, removes nothing, so the task runs only if it
        // had no predecessors.
        if (preTask != null && mPreTasks.size() > 0) {
            mPreTasks.remove(preTask);
        }
        if (mPreTasks.isEmpty()) {
            execute();
        }
    }

    public void execute() {
        updateState((byte) 1);
        if (waitForExecute) {
            // Statistics, tracing, state 2, run and finish all happen inside the proxy, so
            // successors are triggered from the thread that runs it.
            mProxyRunable = new TRunnable(mTaskName) {
                @Override
                public void run() {
                    if (mStatisticListener != null) {
                        mStatisticListener.onTaskStart(mStatisticName);
                    }
                    if (mTraceHelper != null) {
                        mTraceHelper.startTracing(mStatisticName);
                    }
                    Task.this.updateState((byte) 2);
                    Task.this.updateThreadName();

                    try {
                        Task.this.run();
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                        // When rethrown, finish is not reached, so successors, listeners and the
                        // done latch are not notified.
                        if(mNeedThrowExecuteException){
                            throw throwable;
                        }
                    }

                    Task.this.finish();
                }
            };
            // With thread switching off, the proxy runs on the current thread regardless of
            // mIsUiThread.
            if (!mNoSwitchThread) {
                execute(mProxyRunable, mIsUiThread, waitForExecute);
            } else {
                mProxyRunable.run();
            }
        } else {
            // This proxy only runs the body with optional type-2 tracing; onTaskStart is not
            // reported in this mode.
            mProxyRunable = new TRunnable(mTaskName) {
                @Override
                public void run() {
                    if (mTraceHelper != null && mTraceType == 2) {
                        mTraceHelper.startTracing(mStatisticName);
                    }
                    try {
                        Task.this.run();
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                        if(mNeedThrowExecuteException){
                            throw throwable;
                        }
                    }
                    if (mTraceHelper != null && mTraceType == 2) {
                        mTraceHelper.stopTracing();
                    }
                }
            };
            updateState((byte) 2);
            updateThreadName();
            execute(mProxyRunable, mIsUiThread, waitForExecute);
            // Called right after dispatch, so when the proxy goes to another thread, successors
            // may start before run has completed.
            finish();
        }
    }

    /**
     * Order matters: state 3, the done latch and listeners come before successors, and edges are
     * cleared last.
     */
    public void finish() {
        onTaskFinish();
        notifyNextTaskExecute();
        destoryTask();
    }
    public boolean isGroup(){
        return false;
    }

    public void notifyNextTaskExecute() {
        // Skipped when auto-stop is off, leaving the trace running past this task.
        if(mTraceHelper != null && mIsAutoStopTrace){
            mTraceHelper.stopTracing();
        }
        if (mNextTasks.size() > 0) {
            for (Task next : mNextTasks) {
                next.execute(this);
            }
        }
    }

    public void onTaskFinish() {
        updateState((byte) 3);
        if (mStatisticListener != null) {
            mStatisticListener.onTaskEnd(mStatisticName);
        }
        if(doneSignal != null){
            doneSignal.countDown();
        }
        if (mOnTaskListenerList.size() > 0) {
            for (OnTaskListener listener : mOnTaskListenerList) {
                listener.onTaskFinished(this);
            }
            // Cleared so each listener fires once per task.
            mOnTaskListenerList.clear();
        }
    }

    public void updateState(byte state) {
        mTaskState = state;
    }

    public void updateThreadName() {
        mThreadName = Thread.currentThread().getName();
    }

    public String getTaskName() {
        return mTaskName;
    }

    public String getThreadName() {
        return mThreadName;
    }

    public Task setWaitForExecute(boolean waitForExecute){
        this.waitForExecute = waitForExecute;
        // The flag is assigned before the check, so a group is left with false when this throws.
        if(isGroup() && !waitForExecute){
            throw new RuntimeException("TaskGroup unsupport setWaitForExecute(false)");
        }
        return this;
    }

    public Task setOpenTrace(int traceType) {
        return setOpenTrace(traceType, 5000);
    }

    public Task setOpenTrace(int traceType, int timeOut) {
        if (traceType == 1) {
            mTraceType = 1;
            mTraceHelper = new TaskTraceHelper(timeOut);
        } else if (traceType == 2) {
            mTraceType = 2;
            mTraceHelper = new TaskSysTraceHelper();
        } else {
            mTraceHelper = null;
        }
        return this;
    }

    public Task setAutoStopTrace(boolean isAutoStopTrace){
        this.mIsAutoStopTrace = isAutoStopTrace;
        return this;
    }

    /**
     * A UI task already on the main thread runs inline only when waitFor is true; otherwise it
     * goes to TaskExecutor.postUI. Non-UI tasks always go to TaskExecutor.execute, and waitFor is
     * not used.
     */
    public void execute(Runnable task, boolean isUi,boolean waitFor) {
        if (isUi) {
            if (waitFor && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                task.run();
            } else {
                TaskExecutor.postUI(task);
            }
        } else {
            TaskExecutor.execute(task);
        }
    }
}
