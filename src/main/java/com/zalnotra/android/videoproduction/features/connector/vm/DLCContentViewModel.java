/*
 * Holds one Integer LiveData, exposed through getTypeData, which callers can both observe and set.
 */
package com.zalnotra.android.videoproduction.features.connector.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DLCContentViewModel extends ViewModel {
    private final MutableLiveData<Integer> type = new MutableLiveData<>();

    public MutableLiveData<Integer> getTypeData(){
        return type;
    }
}
