/*
 * Holds two Boolean LiveData values, hasSeek and useFlag, and a CoverModel LiveData for the cover.
 * Each is a public field and is also returned by a getter, so callers can reach the same instance
 * either way.
 */
package com.zalnotra.android.videoproduction.features.connector.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.model.CoverModel;

public class EditConnectViewModel extends ViewModel {
    public  MutableLiveData<Boolean> hasSeek = new MutableLiveData<>();
    public  MutableLiveData<Boolean> useFlag = new MutableLiveData<>();
    public  MutableLiveData<CoverModel> coverBmpModel = new MutableLiveData<>();


    public MutableLiveData<CoverModel> getCoverModel(){
        return coverBmpModel;
    }

    public MutableLiveData<Boolean> getHasSeek(){
        return hasSeek;
    }

    public MutableLiveData<Boolean> getUseFlag(){
        return useFlag;
    }



}
