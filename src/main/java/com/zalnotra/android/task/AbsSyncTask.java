/*
 * Runs tasks synchronously as a singly linked chain: start runs this task on the calling thread,
 * reports its start and end to an optional listener, then starts the next task, so a whole chain
 * runs as one nested call stack.
 */
package com.zalnotra.android.task;

public abstract class AbsSyncTask implements Runnable{

    private AbsSyncTask mNextStep;
    private String mName;
    private OnStatisticListener mStatisticListener;

    private void runNextStep() {
        if(mNextStep != null) {
            mNextStep.start();
        }
    }
    
    public AbsSyncTask() {
        this.mName = this.getClass().getSimpleName();
    }

    public AbsSyncTask(String name) {
        mName = name;
    }

    public AbsSyncTask(String name, OnStatisticListener statisticListener) {
        this.mName = name;
        this.mStatisticListener = statisticListener;
    }

    /**
     * Returns the argument rather than this, so a.setNext(b).setNext(c) builds a, then b, then c.
     */
    public AbsSyncTask setNext(AbsSyncTask next) {
        mNextStep = next;
        return next;
    }

    public void start() {
        if (mStatisticListener != null) {
            mStatisticListener.onTaskStart(mName);
        }
        // If run throws, the end report and the next step are both skipped.
        run();
        if(mStatisticListener != null) {
            mStatisticListener.onTaskEnd(mName);
        }
        runNextStep();
    }

}
