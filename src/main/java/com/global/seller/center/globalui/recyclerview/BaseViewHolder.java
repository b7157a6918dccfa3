/*
 * Base ViewHolder for BaseAdapter and BaseListAdapter. It records the last bound item and provides
 * empty lifecycle hooks that those adapters forward to.
 */
package com.global.seller.center.globalui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public T item;

    public BaseViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated with attachToRoot false: the parent supplies layout params, and RecyclerView
        // attaches the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 当实现为{@link RecyclerView.Adapter}时, {@link #getAdapterPosition()}目前已可以准确获取
     *
     * @return 布局位置是否可用
     */
    public boolean isPositionValid() {
        return getAdapterPosition() != RecyclerView.NO_POSITION;
    }

    public boolean shouldRecycleOnFailure() {
        // False lets RecyclerView discard a holder that failed to recycle; return true to reuse it
        // anyway.
        return false;
    }

    public abstract void bind(RecyclerView.Adapter<?> adapter, T item, int position);

    public void bindWithPayloads(RecyclerView.Adapter<?> adapter, T item, int position, List<Object> payloads) {
        //默认仅bind方法处理， 如需要部分更新， 可以重写此方法并使用payloads
        bind(adapter, item, position);
        // Assigned after bind returns, so inside bind the field still holds the previously bound
        // item (null on the first bind). Overrides that skip this method must set it themselves.
        this.item = item;
    }

    public void onViewRecycled() {

    }

    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }
}
