/*
 * Adds connect helpers to an observable whose subclass connects it and reports the Disposable in
 * subscribeActual.
 */
package rx.observable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableAutoConnect;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.internal.util.ConnectConsumer;

import dg0.CrashHandler;
import tf0.ApiObservable;

public abstract class ObservableBase<T> extends ApiObservable<T> {

    public abstract void subscribeActual(@NonNull Consumer<? super Disposable> consumer);

    @NonNull
    public ApiObservable<T> autoConnectOnce() {
        return autoConnect(1);
    }

    @NonNull
    public ApiObservable<T> autoConnect(int numberOfSubscribers) {
        return autoConnectWith(numberOfSubscribers, Functions.emptyConsumer());
    }

    @NonNull
    public ApiObservable<T> autoConnectWith(int numberOfSubscribers, @NonNull Consumer<? super Disposable> connection) {
        // A count of zero or less connects at once and returns this observable via
        // onAssemblyConnectable.
        if (numberOfSubscribers <= 0) {
            subscribeActual(connection);
            return CrashHandler.onAssemblyConnectable(this);
        }
        // Otherwise RxJava's ObservableAutoConnect defers connecting until that many observers
        // have subscribed; autoConnectOnce uses 1.
        return CrashHandler.onAssembly(new ObservableAutoConnect<>(this, numberOfSubscribers, connection));
    }


   /**
    * Connects immediately and returns the Disposable that subscribeActual handed to the
    * ConnectConsumer, for disconnecting later.
    */
   public final Disposable subscribe() {
        ConnectConsumer cb = new ConnectConsumer();
        subscribeActual(cb);
        return cb.disposable;
    }

    @NonNull
    public ApiObservable<T> refCount() {
        // ObservableRefCount connects on the first subscriber and disconnects when the last one
        // leaves.
        return CrashHandler.onAssembly(new ObservableRefCount<T>(this));
    }
}
