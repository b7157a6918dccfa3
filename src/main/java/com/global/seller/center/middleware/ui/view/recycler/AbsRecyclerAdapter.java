package com.global.seller.center.middleware.ui.view.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows are the {@link ViewHolder}s a subclass creates for each view type.
 * getData hands out the live list: edits through it show after a notify call.
 */
public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<WidgetVH> {

    protected Context mContext;
    protected IRecyclerItemCallback mItemCallback;
    private List mData = new ArrayList();

    public AbsRecyclerAdapter(Context context, IRecyclerItemCallback callback) {
        mContext = context;
        mItemCallback = callback;
    }

    public abstract ViewHolder createViewHolder(int viewType);

    @Override
    public WidgetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder block = createViewHolder(viewType);
        View view = block.onCreateView(LayoutInflater.from(parent.getContext()), parent);
        block.rootView = view;
        WidgetVH vh = new WidgetVH(view);
        vh.block = block;
        return vh;
    }

    @Override
    public void onBindViewHolder(WidgetVH vh, int position) {
        vh.data = mData.get(position);
        vh.block.setIsLast(position == mData.size() - 1);
        vh.block.onBindViewHolder(vh, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List getData() {
        return mData;
    }

    /** Shows the given list (kept as it is); null shows none. */
    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public void setDataList(List data) {
        setData(data);
    }
}
