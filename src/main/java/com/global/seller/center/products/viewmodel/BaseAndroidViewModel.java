/*
 * Base AndroidViewModel that owns one CompositeDisposable for subclasses' subscriptions; onCleared
 * disposes it, which cancels pending work when the view model is destroyed.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseAndroidViewModel extends AndroidViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.dispose();
    }
}
