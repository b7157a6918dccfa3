package com.global.seller.center.globalui.recyclerview.delegates;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;

/**
 * Makes the view holders of one view type of a delegate adapter.
 */
public abstract class AdapterDelegate {

    public abstract BaseViewHolder<? extends TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
}
