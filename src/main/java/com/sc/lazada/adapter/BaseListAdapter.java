/*
 * Abstract RecyclerView adapter base that keeps a Context and an optional delete listener. It
 * declares the list operations each subclass must supply: replacing items, appending items,
 * capping the selection and reading the selected items.
 */
package com.sc.lazada.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract  class BaseListAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public Context context;

    /**
     * Null until setOnItemDeleteListener is called, so subclasses check it before calling
     * onDelete.
     */
    public OnItemDeleteListener onItemDeleteListener;

    public BaseListAdapter(Context context){
        this.context=context;
    }

    public interface OnItemDeleteListener {
        //t 是删除的item, i 是其索引
        void onDelete(int i, Object t);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    /**
     * 重置所有items
     */
    public abstract void replaceItems(List initList );

    /**
     * 添加Items
     */
    public abstract void addItems(List addList);

    /**
     * 设置选中数量的限制
     */
    public abstract void setSelectLimit(int selectLimit);

    /**
     * 获取已经选择的items
     */
    public abstract List<Object> getSelectedItems();

}
