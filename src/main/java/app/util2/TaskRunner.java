/*
 * Runs batches of Runnables on an AsyncTask background thread, one after another in list order.
 * The static helpers wrap varargs and choose the serial or thread-pool executor. Builder collects
 * runnables for a TaskRunner, whose execute copies the list and runs it on the serial executor.
 * Like any AsyncTask, each TaskRunner can be executed only once.
 */
package app.util2;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskRunner {

    public RunnableTask task;

    public TaskRunner(List<Runnable> runnable) {
        task = new RunnableTask(runnable);
    }

    /**
     * On SERIAL_EXECUTOR this batch waits behind other tasks on that executor in the process;
     * executeParallel lets it run alongside them instead.
     */
    public static void executeSerial(Runnable... runnable) {
        List<Runnable> list = Arrays.asList(runnable);

        RunnableTask task = new RunnableTask(list);
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static void executeParallel(Runnable... runnable) {
        List<Runnable> list = Arrays.asList(runnable);

        RunnableTask task = new RunnableTask(list);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void execute() {
        if (task.runnables != null) {
            // Copying at execute fixes the batch, so runnables added to the builder list
            // afterwards are not run.
            task.runnables = new ArrayList<>(task.runnables);
        }
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static class RunnableTask extends AsyncTask<Void, Void, Void> {
        public List<Runnable> runnables;

        public RunnableTask(List<Runnable> runnable) {
            this.runnables = runnable;
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (runnables != null && !runnables.isEmpty()) {
                // Null entries are skipped. An exception from one runnable ends the batch, so the
                // runnables after it do not run.
                for (Runnable task : runnables) {
                    if (task != null) {
                        task.run();
                    }
                }
            }
            return null;
        }
    }

    public static class Builder {
        public List<Runnable> runnables = new ArrayList<>();

        public Builder() {

        }
        public Builder add(Runnable runnable) {
            runnables.add(runnable);
            return this;
        }

        public TaskRunner build() {
            // The builder's own list is passed without copying, so runnables added after build
            // also run if they are added before execute is called.
            return new TaskRunner(runnables);
        }
    }
}
