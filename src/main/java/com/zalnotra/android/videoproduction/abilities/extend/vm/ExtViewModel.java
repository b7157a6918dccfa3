/*
 * Holds the selected items (type C) and the category items (type T) for one screen as LiveData,
 * plus two tip flags and a maximum count. Each add or remove method reads the current list and
 * creates one if none is set yet. It then changes that list in place and sets it back, so
 * observers are notified. getIntMaxCount gives a plain int, with 3 when no maximum has been set.
 * setValue must be called on the main thread, so these mutators run there too.
 */
package com.zalnotra.android.videoproduction.abilities.extend.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ExtViewModel<C, T> extends ViewModel {
    public MutableLiveData<ArrayList<C>> selectItems = new MutableLiveData<>();
    public MutableLiveData<List<T>> categoryItems = new MutableLiveData<>();

    private MutableLiveData<Boolean> showTips = new MutableLiveData<>();
    private MutableLiveData<Boolean> failTips = new MutableLiveData<>();
    private MutableLiveData<Integer> maxCount = new MutableLiveData<>();

    public MutableLiveData<List<T>> getCategoryItems() {
        return categoryItems;
    }

    public MutableLiveData<Boolean> getFailTips() {
        return failTips;
    }

    public int getIntMaxCount() {
        // maxCount starts empty, so callers get 3 until something posts a value.
        return maxCount.getValue() != null ? maxCount.getValue() : 3;
    }

    public MutableLiveData<Integer> getMaxCount() {
        return maxCount;
    }

    public MutableLiveData<ArrayList<C>> getSelectItems() {
        return selectItems;
    }

    public MutableLiveData<Boolean> getShowTips() {
        return showTips;
    }

    public void addCategoryItem(T item) {
        List<T> items = categoryItems.getValue();
        if (items == null) {
            items = new ArrayList<>();
        }
        // The same list object is changed and set again, so anyone holding the old reference
        // already sees the new item.
        items.add(item);
        categoryItems.setValue(items);
    }

    public void addCategoryItems(List<T> items) {
        List<T> collect = categoryItems.getValue();
        if (collect == null) {
            collect = new ArrayList<>();
        }
        // items must be non-null, because addAll on null throws, unlike the null check in
        // addSelectItems.
        collect.addAll(items);
        categoryItems.setValue(collect);
    }

    public void addSelectItem(C c) {
        ArrayList<C> selectItems = this.selectItems.getValue();
        if (selectItems == null) {
            selectItems = new ArrayList<>();
        }
        selectItems.add(c);
        this.selectItems.setValue(selectItems);
    }

    public void addSelectItems(ArrayList<C> cList) {
        ArrayList<C> collect = this.selectItems.getValue();
        if (collect == null) {
            collect = new ArrayList<>();
        }
        // A null cList still reaches setValue, so observers fire with an unchanged list, or with
        // an empty one when none existed.
        if (cList != null) {
            collect.addAll(cList);
        }
        selectItems.setValue(collect);
    }

    public void removeSelectItem(C c) {
        ArrayList<C> selectItems = this.selectItems.getValue();
        // With no list yet, nothing is emitted and observers are not notified.
        if (selectItems == null) return;
        // Only the first equal element is removed, and setValue runs even when nothing matched.
        selectItems.remove(c);
        this.selectItems.setValue(selectItems);
    }
}
