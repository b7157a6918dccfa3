/*
 * Adds three things to the base view model: the shared ProductRepository, a loadingState that
 * subclasses set to either a Boolean or a loading-state object, and a lazily created map of tabs
 * keyed by name.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.repository.ProductRepository;

public class BaseProductViewModel extends BaseAndroidViewModel {
    public final ProductRepository repository = ProductRepository.getInstance();
    public final MutableLiveData<Object> loadingState = new MutableLiveData<>();
    private ArrayMap<String, TabItem.DataSource> tabsByName;

    public BaseProductViewModel(@NonNull Application application) {
        super(application);
    }

    public TabItem.DataSource removeTab(TabItem.DataSource tab) {
        // Before the first putTab call there is no map, so removal returns null. Putting a tab
        // whose name already exists replaces the earlier entry.
        if (tabsByName == null) {
            return null;
        }
        return tabsByName.remove(tab.name);
    }

    public void putTab(TabItem.DataSource tab) {
        if (tabsByName == null) {
            tabsByName = new ArrayMap<>();
        }
        tabsByName.put(tab.name, tab);
    }

    public LiveData<Object> getLoadingState() {
        return loadingState;
    }


}
