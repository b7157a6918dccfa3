/*
 * Binds a list of single-choice bottom sheet entries to rows, inflated from the single-choose item
 * layout, each showing the entry's label with a divider under it.
 */
package com.global.seller.center.middleware.ui.view.widget.adapter;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.view.widget.dto.BottomSheetSingleChooseData;

import shared.seller.lib.core.middleware.ui.R;

public class BottomSingleChooseListAdapter extends AbsListAdapter<BottomSheetSingleChooseData> {

    public BottomSingleChooseListAdapter(Context context) {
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
        return R.layout.dialog_bottom_single_choose_item;
    }

    @Override
    public void convertItem(BaseViewHolder holder, BottomSheetSingleChooseData sheetData) {
        // Only actionLabel is shown. With three entries, positions 0 and 1 differ from size minus
        // one (2) and keep their divider, while position 2 hides it.
        holder.setText2(R.id.bottom_single_choose_item_tv, sheetData.actionLabel);
        // The divider is hidden below the last item
        holder.setVisible(R.id.bottom_single_choose_item_split, holder.getPosition() != dataList.size() - 1);
    }
}
