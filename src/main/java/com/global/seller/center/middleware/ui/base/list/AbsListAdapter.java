/*
 * Base RecyclerView adapter that keeps its items in dataList and leaves item layout and binding to
 * subclasses. RecyclerView calls onCreateViewHolder, which builds a BaseViewHolder either from
 * createCustomView or by inflating getLayoutId. It then calls onBindViewHolder, which records the
 * position in the holder, wires the row click and calls convertItem. updateData or setData2
 * replace or extend dataList and then trigger a full rebind.
 */
package com.global.seller.center.middleware.ui.base.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基础适配器类
 * @param <DATA> 列表中的数据类型
 */
public abstract class AbsListAdapter<DATA extends BaseListData>
        extends RecyclerView.Adapter<BaseViewHolder> {
    public Context context;

    /**
     * Backing list read by getItemCount and the bind methods; updateData changes it and notifies,
     * so direct edits need their own notify call.
     */
    public List<DATA> dataList = new ArrayList<>();
    /**
     * 是否使用自定义显示的View
     *
     * @return true 使用自定义的View, false 使用自带的Layout Id
     */
    public abstract boolean useCustomView();

    /**
     * 获取自定义的View
     *
     * @return 自定义的View
     */
    public abstract View createCustomView();

    public AbsListAdapter(Context context) {
        this.context = context;
    }
    /**
     * 获取Layout Id
     *
     * @return Layout Id
     */
    public abstract int getLayoutId();


    /**
     * 数据配置View的方法
     *
     * @param viewHolder 列表中的项的ViewHolder
     * @param data       数据
     */
    public abstract void convertItem(BaseViewHolder viewHolder, DATA data);

    /**
     * 列表项被点击时的回调，需要处理的子类再重写这个方法
     * @param holder 被点击项的ViewHolder
     * @param data 被点击项的数据
     */
    public void onBindItem(BaseViewHolder holder, DATA data) {
        // 需要处理的子类再重写这个方法
    }
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // Positions outside dataList bind nothing, leaving the holder's views as they were.
        if (position >= 0 && position < dataList.size()) {
            holder.setPosition(position);
            ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(view -> {
                // The onBindItem hook runs before the external clickListener, and both get the
                // item at the position captured when this row was bound.
                onBindItem(holder, dataList.get(position));
                if (null != clickListener) {
                    clickListener.clickItem(position, dataList.get(position));
                }
            });

            // 配置View
            convertItem(holder, dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decided once per holder. With custom views, createCustomView must return a new View on
        // each call, because a View can have only one parent and RecyclerView creates several
        // holders.
        if (useCustomView()) {
            return BaseViewHolder.createWithView(context, parent, createCustomView());
        } else {
            return BaseViewHolder.create(context, parent, getLayoutId());
        }
    }

    public void setData2(List<DATA> data) {
        if (null == data) {
            return;
        }

        // Replaces rather than appends; a null list is ignored, so the current items stay.
        updateData(data, false);
    }

    /**
     * 更新数据
     * @param data 一页的数据源
     * @param addData 是否添加到原list数据中
     */
    public void updateData(List<DATA> data, boolean addData) {
        if (null == data) {
            return;
        }

        // Example: with 20 items, a page of 10 passed with addData true gives 30; with false the
        // list holds only those 10.
        if (!addData) {
            dataList.clear();
        }

        dataList.addAll(data);

        notifyDataSetChanged();
    }

    public OnDeleteItemListener<DATA> deleteListener;

    /**
     * Only one click listener is held; a later setOnClickItemListener replaces it, and null turns
     * the callback off.
     */
    public OnClickItemListener<DATA> clickListener;

    public void setOnDeleteItemListener(OnDeleteItemListener<DATA> listener) {
        this.deleteListener = listener;
    }

    public void setOnClickItemListener(OnClickItemListener<DATA> listener) {
        this.clickListener = listener;
    }

    /**
     * 列表各Item点击事件处理
     */
    public interface OnClickItemListener<DATA extends BaseListData> {
        void clickItem(int position, DATA data);
    }

    /**
     * 列表Item删除事件处理
     */
    public interface OnDeleteItemListener<DATA extends BaseListData> {
        boolean deleteItem(int position, DATA data);
    }
}
