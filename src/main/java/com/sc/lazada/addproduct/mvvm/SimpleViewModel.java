package com.sc.lazada.addproduct.mvvm;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A view model that tells its screen of events: each is a message id with its data, which a
 * {@link SimpleObserver} hands to the observer registered for that id.
 */
public class SimpleViewModel extends AndroidViewModel {

    public final MutableLiveData<Pair<Integer, ?>> eventLiveData = new MutableLiveData<>();

    public SimpleViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Pair<Integer, ?>> getEventLiveData() {
        return eventLiveData;
    }

    /** Delivers at once on the main thread; from another thread, posts it there. */
    public LiveData<Pair<Integer, ?>> getLiveData() {
        return eventLiveData;
    }

    public void sendEvent(int what, Object data) {
        postEvent(what, data);
    }

    public void postEvent(int what, Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            eventLiveData.setValue(new Pair<>(what, data));
        } else {
            eventLiveData.postValue(new Pair<>(what, data));
        }
    }

    public void dispatchEvent(int what, Object data) {
        postEvent(what, data);
    }

    /** Always posted to the main thread, to be delivered after the current work. */
    public void postEventAsync(int what, Object data) {
        eventLiveData.postValue(new Pair<>(what, data));
    }
}
