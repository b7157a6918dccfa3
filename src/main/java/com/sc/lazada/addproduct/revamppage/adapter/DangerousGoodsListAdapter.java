/*
 * Shows property options as titled, selectable rows in the warranty item layout and lets several
 * be selected at once, except that the option with value "19955" may not be selected together with
 * any other. onBindItem flips an option's selected flag and redraws its row. refreshSelection then
 * applies the exclusive rule across dataList. getSelectedItems collects whatever is still
 * selected.
 */
package com.sc.lazada.addproduct.revamppage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.ids.AppResources;

import java.util.ArrayList;
import java.util.List;

public class DangerousGoodsListAdapter extends AbsListAdapter<PlPropertyOptions> {

    public DangerousGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_warranty_item;
    }

    /**
     * Expects data to be the option at pos, with its flag already set. A null option returns
     * without redrawing, and an unselected one clears nothing but still redraws the list. For
     * example, with values [A, 19955, B] and A selected, selecting 19955 at pos 1 clears A and B,
     * while selecting B afterwards clears only 19955.
     */
    public void refreshSelection(int pos, PlPropertyOptions data){
        if(data == null){
            return;
        }
        // option "19955" excludes all others: selecting it clears the rest, selecting another clears it
        if (TextUtils.equals("19955", data.value) && data.selected) {
            for (int i = 0; i < dataList.size(); i++) {
                if(i != pos){
                    dataList.get(i).selected = false;
                }
            }
        }else if (!TextUtils.equals("19955", data.value) && data.selected) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals("19955", dataList.get(i).value) ){
                    dataList.get(i).selected = false;
                }
            }
        }
        notifyDataSetChanged();
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindItem(BaseViewHolder holder, PlPropertyOptions data) {
        super.onBindItem(holder, data);
        // Toggles rather than sets, so binding the same option twice returns it to its earlier
        // state; only this row is redrawn.
        data.selected = !data.selected;
        notifyItemChanged(holder.getPosition());
    }

    @Override
    public void convertItem(BaseViewHolder holder, PlPropertyOptions data) {
        holder.setText2(AppResources.Id.warranty_item_title, data.text);
        holder.setSelected2(AppResources.Id.warranty_item_selector, data.selected);
    }

    /**
     * Builds a new list in display order, which is empty when nothing is selected.
     */
    public List<PlPropertyOptions> getSelectedItems(){
        List<PlPropertyOptions> resultList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).selected) {
                resultList.add(dataList.get(i));
            }
        }
        return resultList;
    }
}
