/*
 * Base RecyclerView adapter that keeps an untyped item list and hands view creation and binding to
 * block objects. onCreateViewHolder asks the subclass's createBlock for a BaseBlock for the view
 * type, lets that block inflate its view, and stores the block on the new WidgetVH.
 * onBindViewHolder later takes that block back off the holder, attaches the item at the position
 * to the holder, marks whether it is the last row, and then lets the block bind.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.recycler.IBlock;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import com.global.seller.center.business.dynamic.framework.BaseBlock;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<WidgetVH> {

    public Context context;
    public IRecyclerItemCallback callback;
    private LayoutInflater inflater;
    private List items = new ArrayList();

    public List getItems() {
        return items;
    }

    public AbsRecyclerAdapter(Context context, IRecyclerItemCallback callback) {
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(WidgetVH vh, int position) {
        IBlock block = vh.block;
        Object data = items.get(position);
        // The flag is set before the block binds, so the block sees it during binding; with 3
        // items only position 2 gets true.
        block.setIsLast(position == items.size() - 1);
        vh.data = data;
        block.onBindViewHolder(vh, position);
    }

    @Override
    public WidgetVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseBlock block = createBlock(viewType);
        View view = block.onCreateView(inflater, viewGroup);
        WidgetVH vh = new WidgetVH(view);
        vh.block = block;
        return vh;
    }

    /**
     * replace the whole list
     */
    public void replaceItems(List items) {
        // A null list is ignored and the current items stay; an empty list clears every row.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        Object ret = null;
        // A position at or past the end gives null instead of throwing, e.g. position 3 in a
        // 3-item list.
        if (position < items.size()) {
            ret = items.get(position);
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract BaseBlock createBlock(int viewType);
}
