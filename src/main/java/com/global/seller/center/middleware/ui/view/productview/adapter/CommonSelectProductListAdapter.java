/*
 * Shows a product list in which each row is a CommonSelectProductItemView that can be ticked or
 * deleted, and reports the selection to registered listeners. convertItem copies the adapter-wide
 * visibility flags into each item before binding, and installs callbacks that send delete taps to
 * handleDelete and tick changes to handleSelect. The selection state lives only in each item's
 * isSelected field, so getSelectedList, updateSelectNum, removeSelected and selectAll all rescan
 * dataList to read or change it.
 */
package com.global.seller.center.middleware.ui.view.productview.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductItemView;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择产品列表的适配器
 */
public class CommonSelectProductListAdapter extends AbsListAdapter<CommonSelectProductItemData> {

    /**
     * Gets the total of selected items after each tick change and after a selectAll that changed
     * something.
     */
    private SelectNumListener selectNumListener;

    /**
     * Copied into every item's actionVisible on bind, so a new value shows only on rows bound
     * after the change.
     */
    private boolean actionVisible;

    /**
     * Copied into every item's selectBoxVisible on bind, in the same way as actionVisible.
     */
    private boolean selectBoxVisible;

    private CommonSelectProductListView.SelectItemListener selectItemListener;

    public CommonSelectProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean useCustomView() {
        return true;
    }

    @Override
    public View createCustomView() {
        return new CommonSelectProductItemView(context);
    }

    @Override
    public void convertItem(BaseViewHolder holder, CommonSelectProductItemData data) {
        // Rows whose view is not the custom item view are left unbound.
        if (!(holder.itemView instanceof CommonSelectProductItemView)) {
            return;
        }
        // The item carries these flags into setData, so the adapter's settings override any value
        // the item held before.
        data.selectBoxVisible = this.selectBoxVisible;
        data.actionVisible = this.actionVisible;
        CommonSelectProductItemView commonSelectProductItemView = (CommonSelectProductItemView) holder.itemView;
        commonSelectProductItemView.setData(holder.getBindPosition(), data);
        // The listeners are set again on every bind, so the captured holder and data always match
        // the row's current item.
        commonSelectProductItemView.setOnActionListener(new CommonSelectProductItemView.OnActionListener() {
            @Override
            public void onAction(CommonSelectProductItemData itemData) {
                handleDelete(holder, itemData);
            }
        });
        commonSelectProductItemView.setOnSelectedListener(new CommonSelectProductItemView.OnSelectItemListener() {
            @Override
            public void onSelected(boolean isSelected) {
                handleSelect(holder, data, isSelected);
            }
        });
    }

    // 处理删除事件
    private void handleDelete(BaseViewHolder holder, CommonSelectProductItemData data) {
        // The adapter position is negative while the holder is detached or being removed; a tap
        // then does nothing.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        if (deleteListener != null) {
            // The row leaves dataList only when the inherited deleteListener returns true, so the
            // listener decides whether the delete goes ahead.
            if (deleteListener.deleteItem(holder.getAdapterPosition(), data)) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    // 处理选择事件
    private void handleSelect(BaseViewHolder holder, CommonSelectProductItemData data, boolean isSelected) {
        if (selectItemListener != null) {
            // Passes the position stored at bind time, not the live adapter position that
            // handleDelete uses.
            selectItemListener.selectItem(holder.getBindPosition(), data, isSelected);
        }
        // 更新选中数量
        updateSelectNum();
    }

    public List<CommonSelectProductItemData> getProductList() {
        return dataList;
    }

    /**
     * Builds a new list in dataList order, so callers can change it without touching the adapter's
     * rows.
     */
    public List<CommonSelectProductItemData> getSelectedList() {
        List<CommonSelectProductItemData> selectProductList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected) {
                selectProductList.add(dataList.get(i));
            }
        }
        return selectProductList;
    }

    /**
     * The count is always rebuilt by a full scan, and the listener is called even when the result
     * is zero.
     */
    private void updateSelectNum() {
        int selectedNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected) {
                selectedNum++;
            }
        }
        if (selectNumListener != null) {
            selectNumListener.obtainSelectNum(selectedNum);
        }
    }

    public void setSelectNumListener(SelectNumListener selectNumListener) {
        this.selectNumListener = selectNumListener;
    }

    // 删除所有被选中的行。并执行动画
    public void removeSelected() {
        if (dataList == null) {
            return;
        }
        int remPos = -1;
        int remCount = 0;
        // i moves forward only past unselected rows, because a remove shifts the next row into
        // slot i. Example: flags F,T,T,F,T give removes at index 1 twice, then
        // notifyItemRangeRemoved(1,2), then a remove at index 2 and notifyItemRangeRemoved(2,1)
        // after the loop.
        for (int i = 0; i < dataList.size(); ) {
            if (dataList.get(i).isSelected) {
                if (remPos == -1) {
                    remPos = i;
                }
                dataList.remove(i);
                remCount++;
            } else {
                if (remPos != -1) {
                    // A run of adjacent removals is reported as one range, using indices in the
                    // list as it stands after the earlier removals.
                    notifyItemRangeRemoved(remPos, remCount);
                    remPos = -1;
                    remCount = 0;
                }
                i++;
            }
        }
        // Flushes a run that reaches the end of the list. The selected count is not re-sent here.
        if (remPos != -1) {
            notifyItemRangeRemoved(remPos, remCount);
        }
    }

    // 全选或取消全选
    public void selectAll(boolean isSelect) {
        boolean isChange = false;
        for (int i = 0; i < dataList.size(); i++) {
            CommonSelectProductItemData data = dataList.get(i);
            if (data.isSelected != isSelect) {
                data.isSelected = isSelect;
                isChange = true;
            }
        }
        // The listener gets the whole list even when every item already had the requested state.
        if (selectItemListener != null) {
            selectItemListener.selectAll(dataList, isSelect);
        }
        // The count is re-sent and the rows are redrawn only when at least one flag actually
        // changed.
        if (isChange) {
            updateSelectNum();
            notifyDataSetChanged();
        }
    }

    public void setActionVisible(boolean actionVisible) {
        this.actionVisible = actionVisible;
    }

    public void setSelectBoxVisible(boolean selectBoxVisible) {
        this.selectBoxVisible = selectBoxVisible;
    }

    public void setSelectItemListener(CommonSelectProductListView.SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public interface SelectNumListener {
        void obtainSelectNum(int num);
    }
}
