/*
 * Builds a new parameterless QCListViewModel for each create call made by a ViewModelProvider.
 */
package com.global.seller.center.products_v2.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.products_v2.viewmodel.QCListViewModel;

public class QCListViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked, so callers must request QCListViewModel or a supertype for
        // this cast to hold.
        return (T) new QCListViewModel();
    }
}
