/*
 * Feeds a ListView with one text row per property option, using the option's text field. The
 * options live in an internal list that updateItemList replaces as a whole before asking the view
 * to redraw.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.bundle.AppResources;

import java.util.ArrayList;

public class PlSingleSelectListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: it is created here and only cleared and refilled afterwards.
     */
    private ArrayList<PlPropertyOptions> dataList = new ArrayList<>();
    /**
     * Holds the holder for whichever row getView handled last; it is reassigned on every call.
     */
    private ViewHolder viewHolder;

    public PlSingleSelectListAdapter(Context context) {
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
        return position;
    }

    public class ViewHolder {
        private TextView tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() == null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            // A new row is inflated without a parent, and its holder is stored as the view tag.
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout2.item_category, null);
            viewHolder = new ViewHolder();
            viewHolder.tv = convertView.findViewById(AppResources.Id.tv_category);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv.setText(dataList.get(position).text);
        return convertView;
    }

    /**
     * 更新
     */
    public void updateItemList(ArrayList<PlPropertyOptions> subCategories) {
        // Elements are copied in, so later changes to the caller's list do not reach the adapter;
        // a null argument makes addAll throw.
        dataList.clear();
        dataList.addAll(subCategories);
        notifyDataSetChanged();
    }


}
