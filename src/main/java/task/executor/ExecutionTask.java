/*
 * Wraps a task as a Runnable: run() calls runTask(), which calls the task's a() and then notifies
 * listeners in two passes, first a(task, result) for each and then result(result) for each. Any
 * Throwable from the task or from a listener is reported to ErrorReporter and stops further
 * notification. Listeners must be added before run() to be notified.
 */
package task.executor;

import androidx.annotation.NonNull;

import app.log.report.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class ExecutionTask<T> implements Runnable {
    public List<com.efs.sdk.base.a.h.a.b_2<T>> listeners = new ArrayList<>(5);
    public com.efs.sdk.base.a.h.a.c_2<T> task;

    public ExecutionTask(@NonNull com.efs.sdk.base.a.h.a.c_2<T> task) {
        this.task = task;
    }

    public final T runTask() {
        T result = null;
        try {
            for (com.efs.sdk.base.a.h.a.b_2<T> listener : listeners) {
            }

            result = this.task.a();
            for (com.efs.sdk.base.a.h.a.b_2<T> listener : listeners) {
                listener.a(this.task, result);
            }

            for (com.efs.sdk.base.a.h.a.b_2<T> listener : listeners) {
                listener.result(result);
            }
        } catch (Throwable e) {
            ErrorReporter.report("efs.base", "efs.util.concurrent", e);

            for (com.efs.sdk.base.a.h.a.b_2<T> listener : listeners) {
            }
        }

        // Returns null when the task throws; if a listener throws, the task's result is still
        // returned.
        return result;
    }

    public final void addListeners(@NonNull List<com.efs.sdk.base.a.h.a.b_2<T>> newListeners) {
        listeners.addAll(newListeners);
    }

    @Override
    public void run() {
        this.runTask();
    }
}
