/*
 * Watchdog that keeps a lock-guarded task list and runs one low-priority thread while the list is
 * non-empty. The first addTask starts the thread. Each loop prunes finished tasks and then waits
 * up to timeoutSeconds on the condition. The thread ends when pruning leaves nothing, or when
 * removeTask empties the list and stopMonitor clears running and signals the wait.
 */
package threadpool;

import android.os.Process;

import app.priority.PriorityHelper;

import app.trace.Trace2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程池消息监视器
 *
 */
public class ThreadPoolMonitor {

    public long timeoutSeconds; // 监控周期

    public ReentrantLock lock;
    public Condition condition;
    /**
     * Guards against a second monitor thread; only a successful compareAndSet from false starts
     * one.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public List<MonitorTask> tasks = new ArrayList<>(2);

    public ThreadPoolMonitor(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
        Trace2.onObjectCreated("Monitor");
    }

    // 添加一个 MonitorTask，被加入task后的Monitor，会自动启动
    public void addTask(MonitorTask task) {
        boolean shouldStart = false;
        try {
            lock.lock();
            tasks.add(task);
            // Only the change from empty to one task starts the monitor; a start while one is
            // already running does nothing anyway.
            if(tasks.size() == 1) {
                shouldStart = true;
            }
        } catch (Exception ex) {
        } finally {
            lock.unlock();
        }
        if(shouldStart) {
            startMonitor();
        }
    }

    // 清理已经结束的task，如果tasks为空，则返回false，通知要结束主动线程
    public final boolean pruneTasks() {
        boolean hasTasks;
        try {
            lock.lock();
            int size = tasks.size();
            if(size == 0) {
                return false;
            }
            // Walks backwards and removes each finished task through List.remove(Object). An
            // exception inside reports tasks as present, which keeps the thread alive.
            for (int i = size - 1; i >= 0; i--) {
                MonitorTask task = tasks.get(i);
                if (task.isFinished()) {
                    tasks.remove(task);
                }
            }
            hasTasks = tasks.size() == 0 ? false : true;
        } catch (Exception ex) {
            hasTasks = true;
        } finally {
            lock.unlock();
        }
        return hasTasks;
    }

    // 移出一个 MonitorTask，如果monitor里面没有task，将会停止monitor
    public void removeTask(MonitorTask task) {
        boolean shouldStop = false;
        try {
            lock.lock();
            tasks.remove(task);
            if(tasks.size() == 0) {
                shouldStop = true;
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
        if(shouldStop) {
            stopMonitor();
        }
    }

    public final void startMonitor() {
        Trace2.beginSection("Thread pool Monitor --start");
        if (running.compareAndSet(false, true)) {
            new Thread("Thread pool Monitor") {

                public void run() {
                    String tag = Thread.currentThread().getName();
                    Trace2.onThreadStart(tag, "");

                    int priority = Process.getThreadPriority(Process.myTid());
                    Trace2.onThreadPriority(tag, "", "", priority);
                    Process.setThreadPriority(PriorityHelper.getNiceValue(380));
                    while (running.get()) {
                        boolean hasTasks = pruneTasks();
                        if(!hasTasks) {
                            // Once running is cleared, a concurrent startMonitor can win the flag
                            // and start its own thread; the check below then lets only one of the
                            // two threads continue.
                            running.set(false);
                            // A task added just before running was cleared keeps this thread going.
                            if (!pruneTasks() || !running.compareAndSet(false, true)) {
                                break;
                            }
                            continue;
                        }
                        try {
                            lock.lock();
                            // Nanoseconds are computed from seconds in long arithmetic, so 5 gives
                            // 5,000,000,000. A signal from stopMonitor ends the wait early, after
                            // which running is false and the loop exits.
                            condition.awaitNanos(timeoutSeconds * 1000 * 1000 * 1000);
                        } catch (Exception ex) {

                        } finally {
                            lock.unlock();
                        }
                    }
                    Trace2.onThreadEnd(tag);
                }
            }.start();
        }
        Trace2.endSection();
    }

    public final void stopMonitor() {
        // Only the caller that flips running to false sends the signal.
        if (running.compareAndSet(true, false)) {
            signalWaiters();
        }
    }

    public final void signalWaiters() {
        try {
            lock.lock();
            // Condition.signal requires holding the lock, which is why the lock is taken around
            // it.
            condition.signal();
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }
}
