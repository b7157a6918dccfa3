/*
 * Recycler adapter for the language choice list. Every row gets a LanguageChoiceViewHolder,
 * whatever its view type, built with the adapter's inherited context and item callback, so row
 * events reach that callback.
 */
package com.global.seller.center.foundation.login.main.cl;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import lib.seller.common.core.foundation.login.main.holder.LanguageChoiceViewHolder;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;

/**
 * Description 语言选择适配器
 */
public class LanguageChoiceAdapter extends AbsRecyclerAdapter {

    public LanguageChoiceAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public ViewHolder createViewHolder(int viewType) {
        return new LanguageChoiceViewHolder(mContext, mItemCallback);
    }

}
