/*
 * Shows a list of text options in a vertical RecyclerView inside a dialog and reports which one
 * was picked. The inner adapter makes every row a ConditionItemHolder that gets the dialog as its
 * IRecyclerItemCallback. A pick comes back through invalidate(position), which dismisses the
 * dialog and then calls the listener last passed to showOptions.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import shared.seller.base.module.business.freeshipping.condition.ConditionItemHolder;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;

import java.util.ArrayList;

public class ConditionSelectDialog extends Dialog implements IRecyclerItemCallback {

    public class ConditionAdapter extends AbsRecyclerAdapter{

        public ConditionAdapter(Context mContext, IRecyclerItemCallback mItemCallback) {
            super(mContext, mItemCallback);
        }

        @Override
        public ViewHolder createViewHolder(int viewType) {
            // viewType is ignored, so every row uses the same holder. The outer adapter field is
            // already assigned by the time rows are created.
            return new ConditionItemHolder(adapter, ConditionSelectDialog.this);
        }
    }

    public interface SelectListener {
        void onSelected(int selectPosition);
    }

    public ConditionAdapter adapter;

    public SelectListener selectListener;

    private RecyclerView recyclerView;

    public ConditionSelectDialog(@NonNull Context context) {
        super(context);
        adapter = new ConditionAdapter(context, this);
        setContentView(FreeShippingResourceIds.FreeShippingLayoutRes.lyt_condition_selector_dialog);
        recyclerView = (RecyclerView) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.select_rv);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Only replaces the listener and the adapter data; it does not call show(), so the caller
     * shows the dialog itself.
     */
    public void showOptions(ArrayList<String> options, SelectListener listener) {
        this.selectListener = listener;
        adapter.setDataList(options);
    }

    @Override
    public void invalidate(int position) {
        // Dismisses before notifying, so the listener runs with the dialog already closed; with no
        // listener a pick only dismisses.
        dismiss();
        if (selectListener != null) {
            selectListener.onSelected(position);
        }
    }
}
