/*
 * Applies the source list's changes to the target on the main thread. Each callback converts its
 * items at once, on the calling thread and from the source as it is at that moment, then hands a
 * runnable to post. post runs it inline only on the main thread when nothing is queued; otherwise
 * it queues the runnable on a main-looper Handler. The mQueued counter stops inline runs from
 * overtaking queued ones, and the synchronized callbacks keep two threads' changes in the order
 * they took the lock.
 */
package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableList;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An {@link ObserverListBinder} whose changes reach the target list on the UI thread, in order;
 * {@link #notifyDataSetChanged} runs after the changes made before it. Each change is converted and
 * queued under this binder's lock, so one made on another thread cannot be queued ahead of it.
 */
public abstract class ObserverListUIThreadTransformBinder<T, R> extends ObserverListBinder<T, R> {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Changes posted to the UI thread and not yet run; a main-thread change waits behind them. */
    private final AtomicInteger mQueued = new AtomicInteger();

    public ObserverListUIThreadTransformBinder(ObservableList<T> source, List<R> target) {
        super(source, target);
    }

    /**
     * Example: a background insert is queued, so the count is 1. A main-thread change then sees 1
     * and is queued behind the insert instead of running first.
     */
    private void post(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper() && mQueued.get() == 0) {
            r.run();
        } else {
            mQueued.incrementAndGet();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The count drops before r runs, so once the last queued runnable starts,
                    // main-thread changes run inline again.
                    mQueued.decrementAndGet();
                    r.run();
                }
            });
        }
    }

    public synchronized void notifyDataSetChanged(final RefreshToAdapter refreshToAdapter) {
        post(new Runnable() {
            @Override
            public void run() {
                refreshToAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public synchronized void onChanged(final ObservableList<T> sender) {
        // The items are converted now because the source may change again before the runnable
        // runs.
        final List<R> items = convertRange(sender, 0, sender.size());
        post(new Runnable() {
            @Override
            public void run() {
                mTarget.clear();
                mTarget.addAll(items);
            }
        });
    }

    @Override
    public synchronized void onItemRangeChanged(final ObservableList<T> sender, final int positionStart, final int itemCount) {
        final List<R> items = convertRange(sender, positionStart, itemCount);
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < itemCount; i++) {
                    mTarget.set(positionStart + i, items.get(i));
                }
            }
        });
    }

    @Override
    public synchronized void onItemRangeInserted(final ObservableList<T> sender, final int positionStart, final int itemCount) {
        final List<R> items = convertRange(sender, positionStart, itemCount);
        post(new Runnable() {
            @Override
            public void run() {
                mTarget.addAll(positionStart, items);
            }
        });
    }

    @Override
    public synchronized void onItemRangeMoved(final ObservableList<T> sender, final int fromPosition, final int toPosition, final int itemCount) {
        // Moves and removals need no conversion, so all their work is deferred to the base class,
        // which touches only mTarget.
        post(new Runnable() {
            @Override
            public void run() {
                ObserverListUIThreadTransformBinder.super.onItemRangeMoved(sender, fromPosition, toPosition, itemCount);
            }
        });
    }

    @Override
    public synchronized void onItemRangeRemoved(final ObservableList<T> sender, final int positionStart, final int itemCount) {
        post(new Runnable() {
            @Override
            public void run() {
                ObserverListUIThreadTransformBinder.super.onItemRangeRemoved(sender, positionStart, itemCount);
            }
        });
    }
}
