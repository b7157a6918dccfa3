/*
 * Keeps the tab-page state of a product screen in memory for the ViewModel's lifetime: a lazily
 * created set of selected tab names and the currently chosen sort.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.lifecycle.AndroidViewModel;

import com.global.seller.center.products.beans.ShowSort;
import com.global.seller.center.products.beans.TabItem;

public class ProductTabFragmentViewModel extends AndroidViewModel {
    private ArraySet<String> selectedTabs; // tab的name
    private ShowSort currentSort;

    public ProductTabFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void addSelectedTab(TabItem.DataSource tab) {
        if (selectedTabs == null) {
            selectedTabs = new ArraySet<>();
        }
        // Tabs are keyed by name, so DataSource objects with the same name share one entry, and
        // adding a name twice keeps a single entry.
        selectedTabs.add(tab.name);
    }

    public ShowSort getCurrentSort() {
        return currentSort;
    }

    public boolean removeSelectedTab(TabItem.DataSource tab) {
        // Returns false both when no tab was ever added and when the name is absent.
        if (selectedTabs == null) {
            return false;
        }
        return selectedTabs.remove(tab.name);
    }

    public void setCurrentSort(ShowSort currentSort) {
        this.currentSort = currentSort;
    }
}
