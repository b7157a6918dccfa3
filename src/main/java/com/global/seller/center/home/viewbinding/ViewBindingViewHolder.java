/*
 * Base view holder that keeps a generated ViewBinding and uses its root as the item view, so
 * subclasses reach child views through binding.
 */
package com.global.seller.center.home.viewbinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.recyclerview.BaseViewHolder;

public abstract class ViewBindingViewHolder<E, T extends ViewBinding> extends BaseViewHolder<E> {
    @NonNull
    public final T binding;

    public ViewBindingViewHolder(@NonNull T viewBinding){
        super(viewBinding.getRoot());
        binding = viewBinding;
    }
}
