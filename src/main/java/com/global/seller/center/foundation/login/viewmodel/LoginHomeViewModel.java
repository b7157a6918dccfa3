/*
 * Exposes an entry model to observers through LiveData: loadEntryModel gets it from the held
 * LoginOtherEntryModel and publishes it to anyone observing getEntryModelLiveData.
 */
package com.global.seller.center.foundation.login.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.global.seller.center.foundation.login.model.LoginOtherEntryModel;

public class LoginHomeViewModel extends ViewModel {

    private MutableLiveData<LoginOtherEntryModel> entryModelLiveData = new MutableLiveData<>();

    private LoginOtherEntryModel otherEntryModel = new LoginOtherEntryModel();

    public void loadEntryModel() {
        LoginOtherEntryModel model = otherEntryModel.getEntryModel();
        // setValue must be called on the main thread, and active observers get the model at once.
        entryModelLiveData.setValue(model);
    }

    public MutableLiveData<LoginOtherEntryModel> getEntryModelLiveData() {
        return entryModelLiveData;
    }
}
