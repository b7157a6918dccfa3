/*
 * Supplies PNPJobDetailViewModel instances to a ViewModelProvider, passing along the store id, job
 * id and tutorial flag it was built with. create ignores the requested class and always returns
 * that view model, cast unchecked to T.
 */
package com.global.seller.center.rssseller.model.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.rssseller.model.PNPJobDetailViewModel;

public class PNPJobDetailViewModelProviderFactory implements ViewModelProvider.Factory {
    private final String mStoreId;
    private final String mJobId;
    private boolean isTutorial;

    public PNPJobDetailViewModelProviderFactory(String storeId, String jobId, boolean isTutorial) {
        mStoreId = storeId;
        mJobId = jobId;
        this.isTutorial = isTutorial;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A new instance is built on each call, and ViewModelProvider keeps it for its owner, so
        // this normally runs once per owner and key.
        return (T) new PNPJobDetailViewModel(mStoreId, mJobId, isTutorial);
    }
}
