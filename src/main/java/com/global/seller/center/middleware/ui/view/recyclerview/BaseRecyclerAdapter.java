/*
 * Generic RecyclerView adapter over a List that creates every row from one layout id and hands
 * each bound item to convertView, the ViewHolderConvert hook. Click and long-click listeners are
 * attached to a row's view only when its holder is created. A listener set later therefore reaches
 * only holders created after that.
 */
package com.global.seller.center.middleware.ui.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements ViewHolderConvert<T> {

    public Context context;
    public int layoutId;
    public List<T> data;
    public LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * @param layoutId item 布局的资源 id
     */
    public BaseRecyclerAdapter(Context mContext, int layoutId, List<T> mData) {
        this.context = mContext;
        this.layoutId = layoutId;
        this.data = mData;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Static accessors let code outside the class read the private listeners of any adapter.
     */
    public static OnItemClickListener getOnItemClickListener(BaseRecyclerAdapter adapter) {
        return adapter.onItemClickListener;
    }

    public static OnItemLongClickListener getOnItemLongClickListener(BaseRecyclerAdapter adapter) {
        return adapter.onItemLongClickListener;
    }

    /**
     * Appends in place and reports only the new tail: with 5 items and 3 more, the size becomes 8
     * and notifyItemRangeInserted(5,3) is sent. If data is null, moreData is dropped.
     */
    public void addData(List<T> moreData) {
        if (data != null && moreData != null) {
            data.addAll(moreData);
            int insertCount = moreData.size();
            notifyItemRangeInserted(getItemCount() - insertCount, insertCount);
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Subclasses may override this to map a holder to a data index, which the click handlers use.
     */
    public int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is stored on the holder before convertView runs, so the conversion code can
        // read it.
        holder.setBindPosition(position);
        convertView(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = RecyclerViewHolder.obtain(context, null, parent, layoutId, -1);
        // This is the only place listeners are attached, once for each new holder.
        bindItemListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * Replaces the list reference itself; later addData calls change the list passed here.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void bindItemListeners(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        // viewType 不可点击时不绑定事件
        if (!isViewTypeClickable(viewType)) {
            return;
        }
        if (onItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, and stale or removed rows,
                    // which yield a negative or out-of-range index, are ignored.
                    int position = getViewHolderPosition(holder);
                    // 仅在位置有效时回调
                    if (position >= 0 && position < data.size()) {
                        onItemClickListener.onItemClick(parent, v, data.get(position), position);
                    }
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getViewHolderPosition(holder);
                    // 仅在位置有效时回调
                    return position >= 0 && position < data.size()
                            && onItemLongClickListener.onItemLongClick(parent, v, data.get(position), position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        onItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Hook that lets subclasses leave some view types without click listeners; every type is
     * clickable by default.
     */
    public boolean isViewTypeClickable(int viewType) {
        return true;
    }


    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
    }
}
