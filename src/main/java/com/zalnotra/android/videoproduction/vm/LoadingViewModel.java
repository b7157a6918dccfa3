/*
 * Exposes loading status and text as LiveData for the UI to observe. The update methods use
 * setValue, so they must be called on the main thread.
 */
package com.zalnotra.android.videoproduction.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LoadingViewModel extends ViewModel {

    public MutableLiveData<Integer> loadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> loadingText = new MutableLiveData<>();

    public int getLoadingStatus() {
        Integer status = loadingStatus.getValue();
        // Returns 0 until a status has been set.
        return status != null ? status : 0;
    }


    public MutableLiveData<String> getLoadingText() {
        return loadingText;
    }

    public void updateLoadingTextViewModel(String status) {
        loadingText.setValue(status);
    }

    public void updateLoadingViewModel(int status) {
        loadingStatus.setValue(status);
    }
}
