/*
 * Shows the text of each PropertyOptions entry as a single row in a list. updateItemList copies
 * the given options into the adapter's own list and refreshes the view.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;

public class SingleSelectListAdapter extends BaseAdapter {

    /**
     * Scratch reference for the holder of the row currently being built.
     */
    private SingleSelectViewHolder viewHolder;
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();
    private Context context;

    public class SingleSelectViewHolder {
        public TextView textView;
    }

    public SingleSelectListAdapter(Context context) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() == null) {
            viewHolder = (SingleSelectViewHolder) convertView.getTag();
        } else {
            // A freshly inflated row stores its holder as the view tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            viewHolder = new SingleSelectViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.tv_category);
            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(dataList.get(position).text);
        return convertView;
    }

    /**
     * Clears the old items before copying, so sourceList must not be null. Later changes to
     * sourceList do not affect the adapter.
     */
    public void updateItemList(ArrayList<PropertyOptions> sourceList) {
        this.dataList.clear();
        this.dataList.addAll(sourceList);
        notifyDataSetChanged();
    }
}
