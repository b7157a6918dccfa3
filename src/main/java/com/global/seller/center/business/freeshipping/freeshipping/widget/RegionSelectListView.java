/*
 * Shows a checkable list of regions with a "selected/total" counter. A tap flips a region's
 * selected flag in the RegionListAdapter, which then calls this view's clickItem; clickItem
 * refreshes the counter and passes the selected codes to an optional SelectListener.
 * obtainSelectedItems reads the current selection from the adapter at any time.
 */
package com.global.seller.center.business.freeshipping.freeshipping.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.dto.FreeShippingRegionDto;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectListView extends LinearLayout implements AbsListAdapter.OnClickItemListener<FreeShippingRegionDto> {


    private TextView selectNumTv;
    private RecyclerView selectRegionListView;
    private RegionListAdapter adapter;
    private int totalNum;
    private SelectListener selectListener;



    public RegionSelectListView(Context context) {
        this(context,null);
    }

    public RegionSelectListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegionSelectListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(FreeShippingLayoutRes.view_select_region_list, this, true);
        selectNumTv = this.findViewById(FreeShippingIdRes.select_region_num);
        selectRegionListView = this.findViewById(FreeShippingIdRes.select_region_list);
        //initial recyclerview;
        selectRegionListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RegionListAdapter(getContext());
        selectRegionListView.setAdapter(adapter);
        // The item listener must be set here, or taps would neither update the counter nor reach
        // SelectListener.
        adapter.setOnClickItemListener(this);
    }

    public List<String> obtainSelectedItems() {
        return adapter.getSelectedCodes();
    }

    public void setData(List<FreeShippingRegionDto> regionDtoList) {

        // A null list is ignored and the current rows stay; otherwise the counter shows selected
        // over list size, so 2 of 5 selected gives "2/5".
        if(regionDtoList==null){
            return;
        }
        adapter.setData2(regionDtoList);
        selectNumTv.setText(adapter.getSelectedCount()+ "/" + regionDtoList.size());
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void clickItem(int pos, FreeShippingRegionDto data) {
        // Runs after the adapter has flipped the flag, so both the count and the codes already
        // include this tap.
        selectNumTv.setText(adapter.getSelectedCount()+"/"+adapter.getItemCount());
        if(selectListener!=null){
            selectListener.afterSelect(obtainSelectedItems());
        }
    }

    /**
     * Receives the selected region codes, in adapter order, after every tap.
     */
    public interface SelectListener {
        void afterSelect(List<String> selectedRegionCodes);
    }

    /**
     * Binds each region's name and check state to a row and toggles the region when its checkbox
     * area is tapped.
     */
    public static class RegionListAdapter extends AbsListAdapter<FreeShippingRegionDto>{

        public RegionListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return FreeShippingLayoutRes.view_freeshipping_item_edit_dialog_multi_item;
        }

        @Override
        public void convertItem(BaseViewHolder holder, FreeShippingRegionDto data) {

            holder.setText2(FreeShippingIdRes.multi_select_item_title,data.regionName)
                    .setSelected2(FreeShippingIdRes.multi_select_item_box_img,data.selected);
            // The listener captures this row's data object, so a tap flips that object's flag.
            holder.setOnClickListener2(FreeShippingIdRes.multi_select_item_box_layout, v->{
                toggleItem(data,holder,v);
            });

        }

        /**
         * The flag flips before the listener call so the counter sees the new state;
         * notifyDataSetChanged then redraws every row to show the new check box.
         */
        private void toggleItem(FreeShippingRegionDto data, BaseViewHolder holder, View view){
            data.selected=!data.selected;
            if(clickListener!=null){
                clickListener.clickItem(holder.getPosition(),data);
            }
            notifyDataSetChanged();
        }

        @Override
        public View createCustomView() {
            return null;
        }

        @Override
        public boolean useCustomView() {
            return false;
        }

        /**
         * Counts the rows whose selected flag is set across the adapter's whole dataList.
         */
        public  int getSelectedCount(){
            int rt=0;
            for(int i=0;i<dataList.size();i++){
                if(dataList.get(i).selected){
                    rt++;
                }
            }
            return rt;
        }

        /**
         * Returns the codes of selected rows in list order, or an empty list when nothing is
         * selected.
         */
        public  List<String> getSelectedCodes(){
            List<String> result=new ArrayList<>();
            for(int i=0;i<dataList.size();i++){
                if(dataList.get(i).selected){
                    result.add(dataList.get(i).regionCode);
                }
            }
            return result;
        }

    }

}
