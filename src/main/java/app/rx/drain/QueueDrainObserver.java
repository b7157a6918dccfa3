/*
 * Base for observers that serialize emission to a downstream Observer with a work-in-progress
 * counter and a queue. The thread that moves wip from 0 to 1 emits directly through accept; other
 * threads queue their value and raise wip, and only the thread that finds wip at 0 runs
 * QueueDrainHelper.drainLoop. That loop reads the done, error and cancelled state through the
 * accessors here. Subclasses override accept to turn a queued U into what the downstream receives.
 */
package app.rx.drain;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.util.ObservableQueueDrain;
import io.reactivex.internal.util.QueueDrainHelper;

public abstract class QueueDrainObserver<T, U, V> extends PaddedCounters implements Observer<T>, ObservableQueueDrain<U, V> {

    /**
     * Read by drainLoop through cancelled(), done() and error(); errorValue is not volatile, so it
     * is seen reliably only if written before doneFlag is set.
     */
    public volatile boolean cancelledFlag;
    public volatile boolean doneFlag;
    public Throwable errorValue;
    public final Observer<? super V> downstream;
    public final SimplePlainQueue<U> queue;

    public QueueDrainObserver(Observer<? super V> downstream, SimplePlainQueue<U> queue) {
        this.downstream = downstream;
        this.queue = queue;
    }

    public final boolean tryAcquire() {
        // Reading first skips the compareAndSet when another thread is busy; a true result makes
        // the caller the drainer, and it must later release wip with leave.
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    public final void fastPathEmit(U u, boolean z, Disposable disposable) {
        Observer<? super V> observer = this.downstream;
        SimplePlainQueue<U> simplePlainQueue = this.queue;
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            accept(observer, u);
            // Zero means no other thread arrived during accept. If one queued an item and raised
            // wip to 2, leave(-1) returns 1 and this thread drains it.
            if (leave(-1) == 0) {
                return;
            }
        } else {
            simplePlainQueue.offer(u);
            // True only when wip was 0, so only one thread drains; the others leave their item in
            // the queue for it.
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(simplePlainQueue, observer, z, disposable, this);
    }

    // Emits directly only when nothing is queued yet, otherwise keeps the order through the queue.
    public final void fastPathQueuedEmit(U u, boolean z, Disposable disposable) {
        Observer<? super V> observer = this.downstream;
        SimplePlainQueue<U> simplePlainQueue = this.queue;
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            if (simplePlainQueue.isEmpty()) {
                accept(observer, u);
                if (leave(-1) == 0) {
                    return;
                }
            } else {
                // Items are already waiting, so u goes behind them to keep their order, and this
                // thread, now owning wip, drains them all.
                simplePlainQueue.offer(u);
            }
        } else {
            simplePlainQueue.offer(u);
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(simplePlainQueue, observer, z, disposable, this);
    }

    @Override
    public final boolean cancelled() {
        return this.cancelledFlag;
    }

    @Override
    public final boolean done() {
        return this.doneFlag;
    }

    @Override
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    @Override
    public final Throwable error() {
        return this.errorValue;
    }

    @Override
    public final int leave(int i) {
        return wip.addAndGet(i);
    }

    @Override
    public void accept(Observer<? super V> observer, U u) {
    }
}
