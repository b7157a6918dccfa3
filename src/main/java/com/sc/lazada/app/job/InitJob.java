package com.sc.lazada.app.job;

/**
 * One step of the application's start. An {@link init.InitJobGroup} runs the step on the group's
 * thread, or hands it to the task launcher when it needs its own thread.
 */
public abstract class InitJob implements Runnable {

    public abstract boolean needAsync();

    /** Runs where its group runs. */
    public abstract static class Job extends InitJob {
        @Override
        public boolean needAsync() {
            return false;
        }
    }

    /** Runs on the thread that runs its group (the main thread for the first chain). */
    public abstract static class MainThreadJob extends InitJob {
        @Override
        public boolean needAsync() {
            return false;
        }
    }

    /** Runs on a background thread of its own. */
    public abstract static class BackgroundJob extends InitJob {
        @Override
        public boolean needAsync() {
            return true;
        }
    }
}
