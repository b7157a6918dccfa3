/*
 * Diff-driven counterpart of the delegate adapter: items come from the ListAdapter's submitted
 * list through getItem, each item's getDataType becomes its view type, and holder creation is
 * passed to a DelegatesManager. Diffing is set up either from an item callback or from a full
 * AsyncDifferConfig, and each form has a variant that takes the manager too.
 */
package com.global.seller.center.globalui.recyclerview.delegateadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

import com.global.seller.center.globalui.recyclerview.BaseListAdapter;
import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;

import com.global.seller.center.globalui.recyclerview.delegates.DelegatesManager;

/**
 * 代理模式，支持多种不同类型item显示
 */
public abstract class BaseDelegateListAdapter extends BaseListAdapter<TypeData, BaseViewHolder<TypeData>> {
    @NonNull
    public final DelegatesManager delegatesManager;

    public BaseDelegateListAdapter() {
        // With no arguments, the base class's own ItemCallback does the diffing.
        this(new BaseListAdapter.ItemCallback(), new DelegatesManager());
    }

    public BaseDelegateListAdapter(@NonNull DiffUtil.ItemCallback<? extends TypeData> diffCallback) {
        this(diffCallback, new DelegatesManager());
    }

    public BaseDelegateListAdapter(@NonNull DiffUtil.ItemCallback<? extends TypeData> diffCallback,
                                   @Nullable DelegatesManager delegatesManager) {
        // The wildcard callback is cast to accept any TypeData, so it must handle every item type
        // that is submitted.
        super((DiffUtil.ItemCallback<TypeData>) diffCallback);
        // A null manager becomes a fresh one, keeping the field non-null.
        this.delegatesManager = delegatesManager == null ? new DelegatesManager() : delegatesManager;
    }

    public BaseDelegateListAdapter(@NonNull AsyncDifferConfig<? extends TypeData> config) {
        this(config, new DelegatesManager());
    }

    public BaseDelegateListAdapter(@NonNull AsyncDifferConfig<? extends TypeData> config,
                                   @Nullable DelegatesManager delegatesManager) {
        // Same cast as the callback form: the config's differ must cope with every submitted
        // TypeData.
        super((AsyncDifferConfig<TypeData>) config);
        this.delegatesManager = delegatesManager == null ? new DelegatesManager() : delegatesManager;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem reads the list the differ currently holds, which stays the old list until a
        // pending submit finishes diffing.
        return getItem(position).getDataType();
    }

    @NonNull
    @Override
    public BaseViewHolder<TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (BaseViewHolder<TypeData>) delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
