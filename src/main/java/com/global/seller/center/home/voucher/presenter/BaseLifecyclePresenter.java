/*
 * Ties a CompositeDisposable of pending work to an Android lifecycle, so that everything added to
 * disposables is disposed when the owner reaches ON_DESTROY. The constructor registers an
 * EventObserver that holds the presenter only weakly. That observer forwards each event to the
 * presenter's onStateChanged and removes itself on ON_DESTROY. Subclasses attach their request
 * subscriptions to disposables.
 */
package com.global.seller.center.home.voucher.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BaseLifecyclePresenter implements Disposable, LifecycleEventObserver {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BaseLifecyclePresenter(LifecycleOwner owner) {
        // The lifecycle keeps a strong reference only to the observer, so the presenter can still
        // be collected. If it has been collected, events are dropped, but the observer still
        // unregisters itself on destroy.
        owner.getLifecycle().addObserver(new EventObserver(this));
    }
    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dispose();
        }
    }

    public static class EventObserver implements LifecycleEventObserver {
        private final WeakReference<BaseLifecyclePresenter> presenterRef ;

        private EventObserver(BaseLifecyclePresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            final BaseLifecyclePresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onStateChanged(source, event);
            }

            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
            }
        }
    }
}
