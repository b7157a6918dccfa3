/*
 * Holds four Boolean LiveData flags. Each is a public field and is also returned as the same
 * instance by its getter, so writes through either path reach the same observers; none holds a
 * value until set.
 */
package com.zalnotra.android.videoproduction.features.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ControllerViewModel extends ViewModel {

    public MutableLiveData<Boolean> isRecording = new MutableLiveData<>();

    public MutableLiveData<Boolean> permissionGranted = new MutableLiveData<>();

    public MutableLiveData<Boolean> lifeMonitor = new MutableLiveData<>();

    public MutableLiveData<Boolean> shwoDLC = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsRecording() {
        return isRecording;
    }

    public MutableLiveData<Boolean> getLifeMonitor() {
        return lifeMonitor;
    }

    public MutableLiveData<Boolean> getPermissionGranted() {
        return permissionGranted;
    }

    public MutableLiveData<Boolean> getShwoDLC() {
        return shwoDLC;
    }
}
