/*
 * Per-type strategy that maps each item to a view type and then says how rows of that type are
 * built.
 */
package com.global.seller.center.middleware.ui.base.list;

import android.view.View;

/**
 * 列表多类型布局支持接口
 * @param <DATA> 列表中的数据类型
 */
public interface IMultiItemViewType<DATA extends BaseListData> {
    int getItemViewType(int position, DATA data);

    int getLayoutId(int viewType);

    View getCustomItemView(int viewType);

    boolean useCustomView(int viewType);

}
