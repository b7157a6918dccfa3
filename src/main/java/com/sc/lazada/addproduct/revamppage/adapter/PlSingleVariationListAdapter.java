/*
 * Backs a plain adapter-based list with property options. Each row comes from the variation select
 * layout and is either a text row with a selection tick or, for an option whose text is
 * "add_new_item", an add-new entry. updateItemList replaces the whole list and asks for a redraw.
 * getView then builds or reuses a row, caches its three child views in a ViewHolder stored as the
 * view's tag, and sets their visibility from the option at that position.
 */
package com.sc.lazada.addproduct.revamppage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.resources.generated.ids.AppResources;

import java.util.ArrayList;

public class PlSingleVariationListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: updateItemList copies the caller's references into it, so later adds
     * or removals on the caller's list are not seen, though edits to the option objects are.
     */
    private ArrayList<PlPropertyOptions> dataList = new ArrayList<>();
    /**
     * Reassigned on every getView call to the holder of the row being drawn, so it only means
     * something inside getView.
     */
    private ViewHolder viewHolder;
    private Context context;


    public PlSingleVariationListAdapter(Context context) {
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
        // Positions double as ids, so an id names whatever option sits at that index after the
        // last updateItemList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView || convertView.getTag() != null) {
            // Inflating with a null parent means layout params declared on the row layout's root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(AppResources.Layout2.item_variation_select, null);
            viewHolder = new ViewHolder();
            viewHolder.setCategoryText(viewHolder, (TextView) convertView.findViewById(AppResources.Id.tv_category));
            viewHolder.setNewItemLayout(viewHolder, (LinearLayout) convertView.findViewById(AppResources.Id.layout_new_item));
            viewHolder.setSelectedIcon(viewHolder, (ImageView) convertView.findViewById(AppResources.Id.iv_selected));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The add-new entry hides both the text and the tick and shows only its own layout; equals
        // on the literal also handles a null text.
        if ("add_new_item".equals(dataList.get(position).text)) {
            viewHolder.getCategoryText(viewHolder).setVisibility(View.GONE);
            viewHolder.getNewItemLayout(viewHolder).setVisibility(View.VISIBLE);
            viewHolder.getSelectedIcon(viewHolder).setVisibility(View.GONE);
        } else {
            // Normal rows hide the add-new layout and set the tick explicitly, because a reused
            // row may last have shown the add-new entry or a selected option.
            viewHolder.getCategoryText(viewHolder).setText(dataList.get(position).text);
            viewHolder.getNewItemLayout(viewHolder).setVisibility(View.GONE);

            if (dataList.get(position).selected) {
                viewHolder.getSelectedIcon(viewHolder).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getSelectedIcon(viewHolder).setVisibility(View.GONE);
            }
         }

        return convertView;
    }

    /**
     * list must be non-null, since addAll throws otherwise.
     */
    public void updateItemList(ArrayList<PlPropertyOptions> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Each accessor acts on the holder passed as its argument, not on the instance it is called
     * on, so viewHolder.getCategoryText(viewHolder) reads viewHolder's own field.
     */
    public class ViewHolder {
        private TextView categoryText;
        private LinearLayout newItemLayout;
        private ImageView selectedIcon;

        public TextView getCategoryText(ViewHolder viewHolderTmp) {
           return viewHolderTmp.categoryText;
        }

        public LinearLayout getNewItemLayout(ViewHolder viewHolderTmp) {
            return viewHolderTmp.newItemLayout;
        }

        public ImageView getSelectedIcon(ViewHolder viewHolderTmp) {
            return viewHolderTmp.selectedIcon;
        }

        public TextView setCategoryText(ViewHolder viewHolderTmp, TextView view) {
            viewHolderTmp.categoryText = view;
            return view;
        }

        public LinearLayout setNewItemLayout(ViewHolder viewHolderTmp, LinearLayout layout) {
            viewHolderTmp.newItemLayout = layout;
            return layout;
        }

        public ImageView setSelectedIcon(ViewHolder viewHolderTmp, ImageView view) {
            viewHolderTmp.selectedIcon = view;
            return view;
        }
    }
}
