/*
 * Binds status history entries as a vertical timeline. Each row shows the status and its time.
 * Connector lines are hidden above the first row and below the last row. Every row's point is
 * marked selected except the first one.
 */
package com.sc.lazada.order.customreturn.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.order.customreturn.dto.HistoryData;

import shop.order.core.module.R;

public class StatusHistoryAdapter extends AbsListAdapter<HistoryData> {

    public StatusHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_return_history_dialog;
    }

    @Override
    public void convertItem(BaseViewHolder baseViewHolder, HistoryData historyData) {
        baseViewHolder.setText2(R.id.status_title, historyData.status);
        baseViewHolder.setText2(R.id.status_time, historyData.dateStr);
        // With a single entry, the row is both first and last, so both connector lines are hidden.
        if (baseViewHolder.getBindPosition() == 0) {
            baseViewHolder.setInvisible(R.id.status_point_up_line, true);
        } else {
            baseViewHolder.setInvisible(R.id.status_point_up_line, false);
        }
        // Compares against the current list size, so a row that was last must be rebound for its
        // lower line to appear after more entries are added.
        if (baseViewHolder.getBindPosition() == dataList.size() - 1) {
            baseViewHolder.setInvisible(R.id.status_point_down_line, true);
        } else {
            baseViewHolder.setInvisible(R.id.status_point_down_line, false);
        }
        // Only the first row's point is left unselected. All later rows are selected.
        baseViewHolder.setSelected2(R.id.status_point, baseViewHolder.getBindPosition() == 0 ? false : true);
    }
}
