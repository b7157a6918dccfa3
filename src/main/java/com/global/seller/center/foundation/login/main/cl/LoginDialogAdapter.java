/*
 * Recycler adapter for the login dialog list. It ignores the view type and builds a
 * LoginDialogViewHolder for every row, using the inherited context and item callback so row events
 * reach that callback.
 */
package com.global.seller.center.foundation.login.main.cl;

import android.content.Context;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import lib.seller.common.core.foundation.login.main.holder.LoginDialogViewHolder;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;

public class LoginDialogAdapter extends AbsRecyclerAdapter {

    public LoginDialogAdapter(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public ViewHolder createViewHolder(int viewType) {
        return new LoginDialogViewHolder(mContext, mItemCallback);
    }
}
