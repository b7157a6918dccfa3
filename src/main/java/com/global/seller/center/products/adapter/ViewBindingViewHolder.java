/*
 * A view holder base that inflates nothing itself: it keeps a typed view binding and hands the
 * binding's root view to BaseViewHolder as itemView.
 */
package com.global.seller.center.products.adapter;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.recyclerview.BaseViewHolder;

public abstract class ViewBindingViewHolder<E, T extends ViewBinding> extends BaseViewHolder<E> {

    @NonNull
    public final T binding;

    public ViewBindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
