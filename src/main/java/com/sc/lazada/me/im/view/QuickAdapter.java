/*
 * A recycler adapter that builds every row as a QuickReplyItemViewHolder, giving it the adapter's
 * context and item callback.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import settings.QuickReplyItemViewHolder;
import block.BaseItemBlock;

public class QuickAdapter extends AbsRecyclerAdapter {

    public QuickAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public BaseItemBlock createViewHolder(int viewType) {
        return new QuickReplyItemViewHolder(mContext, mItemCallback);
    }

}
