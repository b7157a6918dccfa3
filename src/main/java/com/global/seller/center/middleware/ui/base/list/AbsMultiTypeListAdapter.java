/*
 * Adapter variant where an IMultiItemViewType chooses each row's view type and builds its view, so
 * rows of different layouts share one list while binding still goes through convertItem.
 */
package com.global.seller.center.middleware.ui.base.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 列表多样式基础适配器类
 * @param <DATA> 列表中的数据类型
 */
public abstract class AbsMultiTypeListAdapter<DATA extends BaseListData>
        extends AbsListAdapter<DATA> {

    public IMultiItemViewType<DATA> viewTypeSupport;

    public AbsMultiTypeListAdapter(Context context, IMultiItemViewType<DATA> viewTypeSupport) {
        super(context);
        this.viewTypeSupport = viewTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to type 0.
        if (position >= 0 && position < dataList.size()) {
            return viewTypeSupport.getItemViewType(position, dataList.get(position));
        }
        return 0;
    }

    @Override
    public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overrides the base choice: AbsListAdapter's useCustomView, createCustomView and
        // getLayoutId are not consulted here, but subclasses must still implement them.
        if (viewTypeSupport.useCustomView(viewType)) {
            return BaseViewHolder.createWithView(context, parent,
                    viewTypeSupport.getCustomItemView(viewType));
        } else {
            return BaseViewHolder.create(context, parent,
                    viewTypeSupport.getLayoutId(viewType));
        }
    }
}
