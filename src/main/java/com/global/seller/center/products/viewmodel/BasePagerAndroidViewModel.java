/*
 * Holds the list shown by a paged product fragment as an ItemArray and returns the current list
 * after each change. A change assigns a new ItemArray to items, except when nothing needs to
 * change; in that case the same instance is returned. An empty list is shown as a single
 * StatusItem placeholder, which setItems, showError and removeItemAt recognise and keep.
 */
package com.global.seller.center.products.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.ItemArray;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import com.global.seller.center.globalui.status.StatusItem;

import java.util.List;
import java.util.Objects;

public class BasePagerAndroidViewModel extends BaseProductViewModel {
    public ItemArray items = new ItemArray();


    public BasePagerAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("NotifyDataSetChanged")
    public ItemArray setItems(List<? extends TypeData> data, boolean refresh) {
        // Empty data on a load-more call leaves items as they are. On a refresh it shows the empty
        // placeholder, reusing the existing one if it is already the sole, non-refreshing
        // StatusItem.
        if (data == null || data.isEmpty()) {
            if (refresh) {
                if (items.size() == 1) {
                    TypeData typeData = items.get(0);
                    if (typeData instanceof StatusItem && !((StatusItem) typeData).refreshing) {
                        return items;
                    }
                }
                items = new ItemArray();
                items.add(new StatusItem());
                return items;
            }
        } else {
            // A refresh starts from an empty list and a load-more starts from the current items;
            // the new page is appended in either case.
            if (refresh) {
                items = new ItemArray();
            } else {
                items = new ItemArray(items);
            }
            items.addAll(data);
        }

        return items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public ItemArray showError(boolean refresh, boolean netError, String errorMsg) {
        // An error is shown only for a refresh whose list is empty or holds a lone StatusItem; in
        // every other case the loaded items stay visible.
        if (refresh) {
            if (items.size() == 1) {
                TypeData typeData = items.get(0);
                if (typeData instanceof StatusItem) {
                    StatusItem statusItem = (StatusItem) typeData;
                    // An error placeholder with the same refreshing, netError, error-info and
                    // message values is already in place, so it is returned as is.
                    if (statusItem.refreshing && Objects.equals(statusItem.netError, netError) && statusItem.hasErrorInfo && Objects.equals(statusItem.image, errorMsg)) {
                        return items;
                    }
                    items = new ItemArray();
                    items.add(new StatusItem(true, netError).setErrorMsg(errorMsg));
                    return items;
                }
            }
            if (items.isEmpty()) {
                items = new ItemArray();
                items.add(new StatusItem(true, netError).setErrorMsg(errorMsg));
                return items;
            }
        }
        return items;
    }

    /**
     * @return 删除某项后的列表
     */
    public ItemArray removeItemAt(int pos) {
        // A lone StatusItem is the placeholder, so there is nothing to remove. Removing the last
        // real item puts an empty placeholder back.
        if (items.size() == 1 && items.get(0) instanceof StatusItem) {
            return items;
        }
        items = new ItemArray(items);
        items.remove(pos);
        if (items.isEmpty()) {
            items.add(new StatusItem());
        }
        return items;
    }


    public ItemArray getItems() {
        return items;
    }

    /**
     * @return 若item为空，返回true
     */
    public boolean hasNoItems() {
        return items.isEmpty();
    }

}
