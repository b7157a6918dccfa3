/*
 * Forwards a Single's success or error to a downstream SingleObserver, but stores the upstream
 * Disposable in a shared AtomicReference instead of passing it on, so whoever holds that reference
 * can dispose it.
 */
package app.rx.drain;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleDelegateObserver<T> implements SingleObserver<T> {

    public final AtomicReference<Disposable> disposableRef;
    public final SingleObserver<? super T> downstream;

    public SingleDelegateObserver(AtomicReference<Disposable> atomicReference, SingleObserver<? super T> singleObserver) {
        this.disposableRef = atomicReference;
        this.downstream = singleObserver;
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // replace swaps in the new Disposable without disposing the old one, and disposes the new
        // one if the reference was already disposed.
        DisposableHelper.replace(this.disposableRef, disposable);
    }

    @Override
    public void onSuccess(T t) {
        this.downstream.onSuccess(t);
    }
}
