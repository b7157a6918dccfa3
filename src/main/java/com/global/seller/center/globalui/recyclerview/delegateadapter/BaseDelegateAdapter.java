/*
 * Base adapter for lists that mix several item layouts: each item's view type is its own
 * getDataType value, and holder creation is passed to a DelegatesManager fixed at construction.
 * The backing list is kept as an ItemArray, and both setters refuse any other list type so that
 * getItems can return it as one.
 */
package com.global.seller.center.globalui.recyclerview.delegateadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.recyclerview.BaseAdapter;
import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.ItemArray;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;

import com.global.seller.center.globalui.recyclerview.delegates.DelegatesManager;

import java.util.List;

/**
 * 代理模式，支持多种不同类型item显示
 */
public abstract class BaseDelegateAdapter extends BaseAdapter<TypeData, BaseViewHolder<TypeData>> {
    @NonNull
    public final DelegatesManager delegatesManager;

    public BaseDelegateAdapter() {
        this(new ItemArray());
    }

    public BaseDelegateAdapter(ItemArray list) {
        this(new DelegatesManager(), list);
    }

    public BaseDelegateAdapter(@Nullable DelegatesManager delegatesManager,
                               ItemArray list) {
        super(list);
        // A null manager is replaced with a new one, so this field is never null.
        this.delegatesManager = delegatesManager == null ? new DelegatesManager() : delegatesManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the items field held by the base class, so position must fall inside the current
        // list.
        return items.get(position).getDataType();
    }

    @Override
    public void setItems(List<TypeData> items) {
        // A null list passes through to the base unchanged; only a non-null list of another type
        // is refused.
        if (items != null && !(items instanceof ItemArray)) {
            throw new IllegalArgumentException("must use ItemArray");
        }
        super.setItems(items);
    }

    @Override
    public void updateItems(List<TypeData> items, boolean notifyDataSetChanged) {
        if (items != null && !(items instanceof ItemArray)) {
            throw new IllegalArgumentException("must use ItemArray");
        }
        super.updateItems(items, notifyDataSetChanged);
    }

    @Override
    public ItemArray getItems() {
        // The cast relies on the constructor and both setters only ever storing an ItemArray or
        // null.
        return (ItemArray) super.getItems();
    }

    @NonNull
    @Override
    public BaseViewHolder<TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The manager's holder is cast to the TypeData holder type; viewType here is a value that
        // getItemViewType produced.
        return (BaseViewHolder<TypeData>) delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
