/*
 * Binds edit-form rows in a multi-type list whose rows are custom views, so no layout resource is
 * needed. Null items and rows flagged as tips get nothing further from this method. Any other row
 * whose view is a FreeShippingEditItemView gets full-width layout params, a tip-click relay and
 * its data. The relay reads the adapter's listener field at click time, so setTipListener works
 * whether it is called before or after binding.
 */
package com.global.seller.center.business.freeshipping.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.dto.FreeshippingEditItemViewData;
import com.global.seller.center.business.freeshipping.freeshipping.widget.FreeShippingEditItemView;
import com.global.seller.center.middleware.ui.base.list.AbsMultiTypeListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.base.list.IMultiItemViewType;

public class FreeShippingEditListAdapter extends AbsMultiTypeListAdapter<FreeshippingEditItemViewData> {

    private FreeShippingEditItemView.OnClickTipListener tipListener;

    public FreeShippingEditListAdapter(Context mContext, IMultiItemViewType<FreeshippingEditItemViewData> viewTypeSupport) {
        super(mContext, viewTypeSupport);
    }

    @Override
    public void convertItem(BaseViewHolder holder, FreeshippingEditItemViewData item) {
        if (item == null) {
            return;
        }
        // Tip rows receive no data or click relay here.
        if (item.isTip) {
            return;
        }
        if (holder.itemView instanceof FreeShippingEditItemView) {
            // Gives the row RecyclerView params so it spans the full list width and wraps its
            // content height.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            FreeShippingEditItemView itemView = (FreeShippingEditItemView) holder.itemView;
            itemView.setOnClickTipListener(new FreeShippingEditItemView.OnClickTipListener() {
                @Override
                public void onCLickTip(FreeshippingEditItemViewData item) {
                    if (tipListener != null) {
                        tipListener.onCLickTip(item);
                    }
                }
            });
            // Data is set after the listener, so the view already holds the relay by the time it
            // shows the item.
            itemView.setData(item);
        }
    }

    @Override
    public boolean useCustomView() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because useCustomView is true and rows are custom views instead of inflated
        // layouts.
        return 0;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    public void setTipListener(FreeShippingEditItemView.OnClickTipListener tipListener) {
        this.tipListener = tipListener;
    }
}
