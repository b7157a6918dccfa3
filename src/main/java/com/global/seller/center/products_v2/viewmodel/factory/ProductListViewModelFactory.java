/*
 * Builds ProductListViewModel instances for a ViewModelProvider, handing each one the JSON
 * parameter object fixed when the factory is constructed.
 */
package com.global.seller.center.products_v2.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products_v2.viewmodel.ProductListViewModel;

public class ProductListViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    public final JSONObject viewModelParams;

    public ProductListViewModelFactory(@NonNull JSONObject viewModelParams) {
        this.viewModelParams = viewModelParams;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so the unchecked cast holds only when the provider asks for
        // ProductListViewModel or one of its supertypes.
        return (T) new ProductListViewModel(viewModelParams);
    }
}
