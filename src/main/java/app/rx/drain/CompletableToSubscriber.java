/*
 * Adapts a Completable to a Reactive Streams Subscriber that never receives items: completion and
 * errors pass straight to the Subscriber, which is given this object as its Subscription.
 * Cancelling disposes the upstream Disposable, and request does nothing because there are no items
 * to pace.
 */
package app.rx.drain;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class CompletableToSubscriber<T> implements CompletableObserver, Subscription {

    public final Subscriber<? super T> downstream;
    public Disposable upstream;

    public CompletableToSubscriber(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void cancel() {
        // Relies on onSubscribe having already run, since that is where upstream is set.
        this.upstream.dispose();
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // RxJava's validate refuses a second Disposable when one is already set and disposes the
        // new one, so downstream gets onSubscribe once.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long j) {
    }
}
