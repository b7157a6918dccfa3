/*
 * Feeds a list view with variation options: updateItemList copies PropertyOptions into the
 * adapter's own list, and getView binds each row from that list through a holder kept in the row's
 * tag. A row whose text equals the marker "add_new_item" shows the new-item layout instead of a
 * name and check icon. Any other row shows its text, with the check icon only when the option is
 * selected.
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

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;

public class SingleVariationListAdapter extends BaseAdapter{

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only means
     * something inside that call.
     */
    private SingleVariationViewHolder viewHolder;
    private Context context;
    /**
     * Owned by the adapter and refilled only through updateItemList; it starts empty, so the list
     * shows no rows until the first update.
     */
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();

    public SingleVariationListAdapter(Context context) {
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
        // Ids are just positions, so an id names a different option once updateItemList replaces
        // the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null||convertView.getTag() != null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_variation_select, null);
            viewHolder = new SingleVariationViewHolder();
            viewHolder.setCategoryText((TextView) convertView.findViewById(R.id.tv_category));
            viewHolder.setNewItemLayout((LinearLayout) convertView.findViewById(R.id.layout_new_item));
            viewHolder.setSelectedIcon((ImageView) convertView.findViewById(R.id.iv_selected));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SingleVariationViewHolder) convertView.getTag();
        }

        // The constant is compared first, so an option whose text is null falls to the else branch
        // instead of throwing.
        if (("add_new_item").equals(dataList.get(position).text)){
            // For the marker row the category text is hidden but not cleared, and the check icon
            // stays hidden whatever the option's selected flag says.
            viewHolder.getCategoryText().setVisibility(View.GONE);
            viewHolder.getNewItemLayout().setVisibility(View.VISIBLE);
            viewHolder.getSelectedIcon().setVisibility(View.GONE);
        }else {
            viewHolder.getCategoryText().setText(dataList.get(position).text);
            viewHolder.getNewItemLayout().setVisibility(View.GONE);
            if (dataList.get(position).selected) {
                viewHolder.getSelectedIcon().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getSelectedIcon().setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void updateItemList(ArrayList<PropertyOptions> dataList) {
        // Clearing before addAll replaces the rows rather than appending. The passed list is
        // copied, so later changes to it show only after another update, and a null argument
        // throws.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public class SingleVariationViewHolder{
        public TextView categoryText;
        public LinearLayout newItemLayout;
        public ImageView selectedIcon;

        public TextView getCategoryText() {
            return categoryText;
        }

        public TextView setCategoryText(TextView categoryText) {
            this.categoryText = categoryText;
            return categoryText;
        }


        public LinearLayout getNewItemLayout() {
            return newItemLayout;
        }

        public LinearLayout setNewItemLayout(LinearLayout newItemLayout) {
            this.newItemLayout = newItemLayout;
            return newItemLayout;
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
