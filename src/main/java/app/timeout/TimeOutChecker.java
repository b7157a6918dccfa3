/*
 * Runs delayed callbacks: TimeOutItem objects are kept in a SortedList ordered by expiry with the
 * earliest at the end, and one background thread sleeps on a Condition until that item is due.
 * When it wakes, it removes and fires each item due within 100 ms. addObj inserts under the shared
 * ReentrantLock. On first use it starts that thread; afterwards, when the new item is due clearly
 * earlier, it refreshes nextCheckTime and signals the thread. The list, earliestTime and the
 * Condition are used under that one lock. nextCheckTime is volatile because the thread also reads
 * it before locking.
 */
package app.timeout;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;

import app.priority.PriorityHelper;
import app.trace.Trace2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 0. 超时检查器， 能够方便的执行超时任务
 * 1. 超时时间是临界超时时间点的多少秒后超时
 */
public class TimeOutChecker {
    /**
     * Orders the list by expiry. The change notifications are empty, so only compare and the two
     * identity checks affect the list. SortedList treats an added item with equal expiry and the
     * same unique id as an existing entry as that entry and replaces it rather than adding a
     * second copy.
     */
    private static class TimeOutCallback extends SortedList.Callback<TimeOutItem> {

        TimeOutChecker checker = null;

        public TimeOutCallback(TimeOutChecker checker) {
            this.checker = checker;
        }

        @Override
        public int compare(TimeOutItem o1, TimeOutItem o2) {
            return checker.compareByExpiry(o1, o2);
        }

        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(TimeOutItem oldItem, TimeOutItem newItem) {
            return (oldItem.getUniqueId() == newItem.getUniqueId())
                       && (oldItem.getExpireTime() == newItem.getExpireTime());
        }

        @Override
        public boolean areItemsTheSame(TimeOutItem item1, TimeOutItem item2) {
            return (item1.getUniqueId() == item2.getUniqueId());
        }
    }

    private SortedList<TimeOutItem> items = null;
    private AtomicBoolean running = new AtomicBoolean(false);
    private volatile long nextCheckTime = Long.MAX_VALUE;
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    /**
     * Guarded by lock. Each insert reads it again from the earliest item still listed.
     */
    private long earliestTime;

    public TimeOutChecker() {
        // The BatchedCallback wraps the no-op callback, and 20 is only the initial capacity.
        items = new SortedList<>(TimeOutItem.class, new SortedList.BatchedCallback<>(new TimeOutCallback(this)), 20);
        Trace2.onInstanceCreated(getClass().getSimpleName());
    }

    /**
     * The lock is held across the insert, the start and the wake. A newly started checker cannot
     * begin its first wait, and a signalled one cannot resume, until this call unlocks. Exceptions
     * are swallowed, and the lock is still released.
     */
    public void addObj(TimeOutItem item) {
        if (item == null) return;
        Trace2.beginSection("TimeOutChecker--addObj");
        try {
            lock.lock();
            boolean changeList = insertItem(item);
            if (!running.get()) {
                nextCheckTime = computeNextDelay();
                startChecker();
            } else if (changeList) {
                // Refreshing the volatile delay covers a checker that is not waiting when
                // signalled: its next awaitNanos reads the new value.
                nextCheckTime = computeNextDelay();
                wakeChecker();
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        Trace2.endSection();
    }

    /**
     * Scans linearly and removes only the first item with this id. Negative ids are ignored, and
     * an id that is not listed changes nothing.
     */
    public void removeObj(long uniqueId) {
        if (uniqueId < 0) return;
        Trace2.beginSection("TimeOutChecker--removeObj");
        try {
            lock.lock();
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                TimeOutItem item = items.get(i);
                if (item.getUniqueId() == uniqueId) {
                    // The item is removed before release because release zeroes the expiry, which
                    // is the sort key; an item left in the list with expiry 0 would break the
                    // order.
                    items.removeItemAt(i);
                    item.release();
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        Trace2.endSection();
    }

    /**
     * @return 列表原为空或新元素比当前最早超时时间早超过一个检查精度时返回true，否则返回false
     */
    private boolean insertItem(@NonNull TimeOutItem item) {
        // The end item is read before adding, since it is the earliest entry. The 100 ms
        // (100000000 ns) margin avoids waking the checker for small gains. For example, with the
        // earliest item due in 5 s and a new one due in 4.95 s, this returns false, and
        // checkTimeOut's own 100 ms slack fires both at the old time.
        long expireTime = item.getExpireTime();
        if (items.size() > 0) {
            earliestTime = items.get(items.size() - 1).getExpireTime();
        }
        items.add(item);
        if (items.size() == 1) {
            earliestTime = expireTime;
            return true;
        }

        if (expireTime < earliestTime - 100000000L) {
            earliestTime = expireTime;
            return true;
        }

        return false;
    }

    /**
     * Walks from the end, earliest first, and stops at the first item more than 100 ms away,
     * storing its remaining nanoseconds as the next wait. Removing only at index i while counting
     * down keeps lower indices valid. Handlers run on this thread with the lock held, so addObj
     * and removeObj on other threads wait until the pass ends.
     */
    private void checkTimeOut() {
        try {
            Trace2.beginSection("TimeOutChecker--doCheck");
            lock.lock();

            int size = items.size();
            if (size == 0) {
                // With Long.MAX_VALUE as the delay, the next awaitNanos lasts until a signal
                // arrives.
                nextCheckTime = Long.MAX_VALUE;
                return;
            }

            long now = System.nanoTime();
            for (int i = size - 1; i >= 0; --i) {
                TimeOutItem item = items.get(i);
                if (item == null) {
                    // 防御代码：item是空元素需要删除，而且不能破坏结构排序
                    items.removeItemAt(i);
                    continue;
                }

                // 时间<now，说明超时，执行超时函数
                if (now + 100000000L < item.getExpireTime()) {
                    nextCheckTime = item.getExpireTime() - now;
                    break;
                } else {
                    items.removeItemAt(i);
                    handleTimeOut(item);
                    // The clock is re-read because each onTimeOut call takes time, so later items
                    // are judged against the current time.
                    now = System.nanoTime();
                }
            }

        } catch (Exception e) {
        } finally {
            lock.unlock();
            Trace2.endSection();
        }
    }

    private void handleTimeOut(TimeOutItem item) {
        if (item == null) return;
        Trace2.beginSection("TimeOutChecker--doTimeOut");
        item.onTimeOut();
        item.release();
        Trace2.endSection();
    }

    /**
     * compareAndSet lets only the first caller that finds running false create the thread.
     */
    private void startChecker() {
        Trace2.beginSection("TimeOutChecker--start");
        if (running.compareAndSet(false, true)) {
            Thread th = new Thread("Time out checker") {
                @Override
                public void run() {
                    final String logHeader = Thread.currentThread().getName();
                    Trace2.onThreadStart(logHeader, "");
                    Trace2.onThreadPriority(logHeader, "", "", Process.getThreadPriority(Process.myTid()));
                    // 尽量不打扰业务线程资源
                    Process.setThreadPriority(PriorityHelper.getNiceValue(20));

                    while (running.get()) {
                        // A zero or negative delay skips the wait and checks at once. awaitNanos
                        // returns on a signal, a timeout or a spurious wake, and checkTimeOut runs
                        // in every case; an interruption is swallowed.
                        if (nextCheckTime > 0) {
                            try {
                                lock.lock();
                                condition.awaitNanos(nextCheckTime);
                            } catch (Exception ignore) {
                            } finally {
                                lock.unlock();
                            }
                        }

                        checkTimeOut();
                    }

                    Trace2.onThreadEnd(logHeader);
                }
            };
            th.start();
        }
        Trace2.endSection();
    }

    /**
     * Returns the delay until the end item, the earliest one, expires. An overdue item yields 100
     * ms instead of a negative value: an item 30 ms past due gives -30 ms, so 100000000 is
     * returned. A null end item yields Long.MAX_VALUE.
     */
    private long computeNextDelay() {
        int size = items.size();
        if (size == 0) return Long.MAX_VALUE;

        long delay = Long.MAX_VALUE;
        TimeOutItem item = items.get(size - 1);
        if (item != null) {
            delay = item.getExpireTime() - System.nanoTime();
        }
        return (delay < 0) ? 100000000L : delay;
    }

    // 按超时时间降序排列，最早超时的元素在列表末尾
    private int compareByExpiry(TimeOutItem o1, TimeOutItem o2) {
        // A null item counts as expiry 0, so it sorts to the end and checkTimeOut reaches and
        // removes it first. With t1 = 5 and t2 = 9 this returns 1, which places o1 after o2.
        long t1 = (o1 == null) ? 0 : o1.getExpireTime();
        long t2 = (o2 == null) ? 0 : o2.getExpireTime();
        return ((t1 == t2)
                    ? 0
                    : ((t1 < t2)
                          ? 1
                          : -1
        ));
    }

    /**
     * Calling signal requires holding the lock. Called from addObj, this locks reentrantly, so the
     * woken checker resumes only once addObj fully unlocks.
     */
    private void wakeChecker() {
        try {
            Trace2.beginSection("TimeOutChecker--wake");
            lock.lock();
            condition.signal();
        } catch (Exception ignore) {
        } finally {
            lock.unlock();
            Trace2.endSection();
        }
    }
}
