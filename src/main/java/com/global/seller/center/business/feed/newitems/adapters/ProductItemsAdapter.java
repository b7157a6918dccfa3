/*
 * Renders product rows (price, created time, title, image) with a per-row selection icon, and
 * reports taps to an OnItemClicked listener. Rows come from items, while selectedItems and mode
 * decide which icon each row shows at bind time. A tap on the icon area or the content area passes
 * that row's bean to the listener. setItems refreshes the list itself, but setMode and
 * setSelectedItems only store the value, so the caller must call notifyDataSetChanged afterwards.
 */
package com.global.seller.center.business.feed.newitems.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.shop.sellercenter.R;

import java.util.List;

import imageprocess.ImageLoadHelper;

public class ProductItemsAdapter extends RecyclerView.Adapter<ProductItemsAdapter.ViewHolder> {

    public OnItemClicked itemClickListener;
    public List<ItemBean> items;
    public Context context;
    public boolean hideDivider = false;
    public List<ItemBean> selectedItems;
    /**
     * Any value other than 0 or 1 matches neither branch in onBindViewHolder, so a recycled row
     * keeps whatever icon it was last given.
     */
    public int mode = 0; // 0:选择新品   1:删除选中新品

    public interface OnItemClicked {
        void onItemSelected(ItemBean itemBean);
    }

    public ProductItemsAdapter(List<ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public ProductItemsAdapter(List<ItemBean> items, Context context, boolean hideDivider) {
        this.items = items;
        this.context = context;
        this.hideDivider = hideDivider;
    }


    @NonNull
    @Override
    public ProductItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bottom_item_selected_layout_item, parent, false);
        // The divider is set both ways because inflated views may be reused; hideDivider is read
        // only here, so changing it later affects only holders created after the change.
        if (hideDivider) {
            v.findViewById(R.id.view_item_line).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.view_item_line).setVisibility(View.VISIBLE);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.priceView.setText(items.get(position).getPriceFormatted());
        holder.dateView.setText(items.get(position).getCreatedTime());
        holder.titleView.setText(items.get(position).getTitle());
        ImageLoadHelper.loadImageWithDefaults(holder.iconView, items.get(position).getImageUrl(), 1f);

        // Mode 0 checks membership with List.contains, so it depends on ItemBean's equals; a null
        // or empty selection marks every row unselected.
        if (mode == 0) {
            if (selectedItems == null || selectedItems.isEmpty()) {
                holder.selectedIcon.setBackgroundResource(R.drawable.icon_new_item_unselected);
            } else {
                if (selectedItems.contains(items.get(position))) {
                    holder.selectedIcon.setBackgroundResource(R.drawable.icon_new_item_selected);
                } else {
                    holder.selectedIcon.setBackgroundResource(R.drawable.icon_new_item_unselected);
                }
            }
        } else if (mode == 1) {
            // Mode 1 shows the delete icon on every row, whatever selectedItems holds.
            holder.selectedIcon.setBackgroundResource(R.drawable.feed_publish_items_delete);
        }


        // The listener captures the position at bind time, so it returns the right bean only while
        // every list change is followed by a rebind, as setItems does through
        // notifyDataSetChanged.
        holder.selectedRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(items.get(position));
                }
            }
        });

        // The content area fires the same callback as the icon area, so a tap anywhere on the row
        // toggles it.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null here or in onBindViewHolder; both constructors and setItems store
        // the list reference as given.
        return items.size();
    }

    /**
     * No refresh happens here; call notifyDataSetChanged so rows already shown pick up the new
     * icon.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setItems(List<ItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClicked itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the same list show up on
     * the next bind.
     */
    public void setSelectedItems(List<ItemBean> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView dateView;
        public TextView titleView;
        public ImageView iconView;
        public ImageView selectedIcon;
        public LinearLayout selectedRoot;
        public LinearLayout contentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.item_tv_title);
            dateView = itemView.findViewById(R.id.item_tv_date);
            priceView = itemView.findViewById(R.id.item_tv_price);
            selectedIcon = itemView.findViewById(R.id.item_selected);
            selectedRoot = itemView.findViewById(R.id.item_selected_root);
            contentLayout = itemView.findViewById(R.id.layout_content);
        }
    }
}
