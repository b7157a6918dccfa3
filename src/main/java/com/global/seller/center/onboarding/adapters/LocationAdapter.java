/*
 * Shows one level of a location tree as rows and reports each tap to a listener together with the
 * current tree node. When the node's isEnd flag is set, the rows are final choices: the selected
 * option shows a check and the theme text color, and a tap makes that option the only selected
 * one. Otherwise each row shows an arrow and a tap changes no selection. setLocationTree must be
 * called before rows are bound or tapped, because both binding and clicks read its isEnd flag.
 */
package com.global.seller.center.onboarding.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.LocationTree;
import com.shop.sellercenter.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LocationTree locationTree;
    /**
     * The list is kept by reference, not copied, so the caller's list and its Option flags are
     * exactly what the rows show.
     */
    public List<UIEntity.Option> options;
    public Context context;
    public OnLocationItemClick itemClickListener;

    public LocationAdapter(Context context, List<UIEntity.Option> options) {
        this.context = context;
        this.options = options;
    }

    public void setLocationTree(LocationTree locationTree) {
        this.locationTree = locationTree;
    }

    public void setItemClickListener(OnLocationItemClick listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final UIEntity.Option option = options.get(position);
        itemHolder.title.setText(option.label);
        // The color is reset to the default dark color on each bind, because a recycled row may
        // still carry the theme color from a selected option.
        itemHolder.title.setTextColor(0xff333333);
        itemHolder.arrow.setVisibility((locationTree.isEnd) ? View.GONE : View.VISIBLE);
        if (locationTree.isEnd && option.isSelect) {
            itemHolder.choice.setVisibility(View.VISIBLE);
            itemHolder.title.setTextColor(context.getResources().getColor(R.color.laz_onboard_theme_color));
        } else {
            itemHolder.choice.setVisibility(View.GONE);
        }
        itemHolder.itemView.setOnClickListener(v ->{
            onOptionClick(option, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate((R.layout.dialog_location_item), parent, false);
        return new ItemViewHolder(view);
    }

    private void onOptionClick(UIEntity.Option option, View view) {
        // At a non-end level the tap only navigates: the selection flags stay untouched, and the
        // listener decides what comes next.
        if (locationTree.isEnd) {
            clearSelection();
            option.isSelect = true;
            notifyDataSetChanged();
        }
        // The listener is called for both end and non-end rows, after any selection change, so it
        // sees the updated isSelect flag.
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(locationTree, option);
        }
    }

    public final void clearSelection() {
        if (this.options == null) {
            return;
        }

        for (UIEntity.Option item: this.options) {
            item.isSelect = false;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView arrow;
        private ImageView choice;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            arrow = itemView.findViewById(R.id.iv_arrow);
            choice = itemView.findViewById(R.id.iv_choice);
        }
    }

    public interface OnLocationItemClick {
        void onItemClick(LocationTree locationTree, UIEntity.Option option);
    }
}
