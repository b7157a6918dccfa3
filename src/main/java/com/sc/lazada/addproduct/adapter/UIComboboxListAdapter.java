/*
 * Feeds a combobox list with PropertyOptions: updateItemList copies the options into the adapter's
 * own list and notifies the view. getView then binds each row's text and marks its icon selected
 * or not from the option's selected flag, keeping the row's holder in its tag.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;

public class UIComboboxListAdapter extends BaseAdapter{

    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private UIComboboxViewHolder viewHolder;
    private Context context;
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();

    public UIComboboxListAdapter(Context context) {
        this.context = context;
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
        // Positions serve as ids, so an id names a different option after the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null||convertView.getTag() != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_uicombobox_list, null);
            viewHolder = new UIComboboxViewHolder();
            viewHolder.setCategoryText((TextView) convertView.findViewById(R.id.tv_category));
            viewHolder.setSelectedIcon((ImageView) convertView.findViewById(R.id.iv_selected));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UIComboboxViewHolder) convertView.getTag();
        }

        viewHolder.getCategoryText().setText(dataList.get(position).text);
        // The icon is never hidden; only its selected state changes, so how a selected row looks
        // depends on the icon's drawable.
        if (dataList.get(position).selected) {
            viewHolder.getSelectedIcon().setSelected(true);
        } else {
            viewHolder.getSelectedIcon().setSelected(false);
        }

        return convertView;
    }

    public void updateItemList(ArrayList<PropertyOptions> dataList) {
        // The adapter keeps its own copy: clear then addAll replaces the rows, and an empty list
        // leaves the view with no rows.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public class UIComboboxViewHolder{
        public TextView categoryText;
        public ImageView selectedIcon;

        public TextView getCategoryText() {
            return categoryText;
        }

        public TextView setCategoryText(TextView categoryText) {
            this.categoryText = categoryText;
            return categoryText;
        }

        public ImageView getSelectedIcon() {
            return selectedIcon;
        }

        public ImageView setSelectedIcon(ImageView selectedIcon) {
            this.selectedIcon = selectedIcon;
            return selectedIcon;
        }
    }
}
