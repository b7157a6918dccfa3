/*
 * ListView adapter of variation options, where each row shows the option text, a check icon when
 * the option is selected, and a count badge. The count comes from a separate map keyed by option
 * text that holds the options chosen under that entry, so rows and counts are updated by two
 * different calls. updateItemList copies a new list in and redraws, cleanItemList empties it, and
 * updateSelectedItemList swaps the map without redrawing.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import common.app.main.base.AppResources;

import java.util.ArrayList;
import java.util.HashMap;

public class PlMultiVariationListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows shown; the adapter keeps its own copy, so later changes to the caller's list do not
     * appear until updateItemList is called again.
     */
    private ArrayList<PlPropertyOptions> dataList = new ArrayList<>();
    /**
     * Maps an option's text to the options selected under it; only the size of each list is used,
     * for the badge.
     */
    private HashMap<String, ArrayList<PlPropertyOptions>> mSelectedOptionDataList = new HashMap<>();
    /**
     * Holder of the row that getView most recently built or reused.
     */
    private VariationViewHolder viewHolder;

    public PlMultiVariationListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first so that the items are replaced, not appended; a null list throws from addAll
     * after the old rows are already gone.
     */
    public void updateItemList(ArrayList<PlPropertyOptions> datas) {
        dataList.clear();
        dataList.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * 选中项
     */
    public void updateSelectedItemList(HashMap<String, ArrayList<PlPropertyOptions>> dataList) {
        // Swapping the map does not notify, so new counts appear only when the rows are next
        // drawn, for example after updateItemList or notifyDataSetChanged.
        mSelectedOptionDataList.clear();
        mSelectedOptionDataList.putAll(dataList);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The four child views are looked up once and kept in the row's tag, so later binds need
        // not search for them again.
        if (convertView == null || convertView.getTag() != null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout2.item_variation_multi_select, null);

            viewHolder = new VariationViewHolder();
            VariationViewHolder.setCategoryText(viewHolder, (TextView) convertView.findViewById(AppResources.Id.tv_category));
            VariationViewHolder.setSelectedIcon(viewHolder, (ImageView) convertView.findViewById(AppResources.Id.iv_selected));
            VariationViewHolder.setNumLayout(viewHolder, (LinearLayout) convertView.findViewById(AppResources.Id.layout_num));
            VariationViewHolder.setNumText(viewHolder, (TextView) convertView.findViewById(AppResources.Id.tv_num));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VariationViewHolder) convertView.getTag();
        }

        VariationViewHolder.getCategoryText(viewHolder).setText(dataList.get(position).text);
        if (dataList.get(position).selected) {
            VariationViewHolder.getSelectedIcon(viewHolder).setVisibility(View.VISIBLE);
        } else {
            VariationViewHolder.getSelectedIcon(viewHolder).setVisibility(View.GONE);
        }

        // The row's text is the key. For example, if the map holds "Color" with two options, the
        // "Color" row shows 2; a missing or empty entry hides the badge and resets its text to 0.
        ArrayList<PlPropertyOptions> selectedDatas = mSelectedOptionDataList.get(dataList.get(position).text);
        if (selectedDatas != null && selectedDatas.size() > 0){
            VariationViewHolder.getNumLayout(viewHolder).setVisibility(View.VISIBLE);
            VariationViewHolder.getNumText(viewHolder).setText(String.valueOf(selectedDatas.size()));
        }else {
            VariationViewHolder.getNumLayout(viewHolder).setVisibility(View.GONE);
            VariationViewHolder.getNumText(viewHolder).setText("0");
        }
        return convertView;
    }

    /**
     * Leaves the selected-options map unchanged and removes only the rows.
     */
    public void cleanItemList() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Plain holder for a row's four views, read and written through static accessors that take the
     * holder as an argument.
     */
    public static class VariationViewHolder {
        private TextView categoryText;
        private ImageView selectedIcon;
        private LinearLayout numLayout;
        private TextView numText;

        public static TextView getCategoryText(VariationViewHolder holder) {
            return holder.categoryText;
        }

        /**
         * Setters return the view passed in, so a lookup can be stored and used in one expression.
         */
        public static TextView setCategoryText(VariationViewHolder holder, TextView text) {
            holder.categoryText = text;
            return text;
        }

        public static ImageView getSelectedIcon(VariationViewHolder holder) {
            return holder.selectedIcon;
        }

        public static ImageView setSelectedIcon(VariationViewHolder holder, ImageView icon) {
            holder.selectedIcon = icon;
            return icon;
        }

        public static LinearLayout getNumLayout(VariationViewHolder holder) {
            return holder.numLayout;
        }

        public static LinearLayout setNumLayout(VariationViewHolder holder, LinearLayout layout) {
            holder.numLayout = layout;
            return layout;
        }

        public static TextView getNumText(VariationViewHolder holder) {
            return holder.numText;
        }

        public static TextView setNumText(VariationViewHolder holder, TextView text) {
            holder.numText = text;
            return text;
        }
    }
}
