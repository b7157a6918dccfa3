/*
 * Lists area-code entries, each showing a flag, a "+"-prefixed code and a country name, and keeps
 * a single selection through the selected flag on each entry. A tap clears that flag on every
 * entry, sets it on the tapped one, redraws all rows and then reports the entry to the listener.
 * Each row's check mark follows the flag when the row is bound. The list starts empty, so nothing
 * is shown until setItems supplies entries.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is called.
     */
    public List<AreaCodeItem> items = new ArrayList<>();
    public OnRecyclerViewItemClickListener<AreaCodeItem> itemClickListener;

    public AreaCodeSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AreaCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_login_item_area_code_select, parent, false);
        return new AreaCodeViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AreaCodeItem item = getItem(position);
        // The cast holds because onCreateViewHolder creates only AreaCodeViewHolder.
        AreaCodeViewHolder viewHolder = (AreaCodeViewHolder) holder;
        viewHolder.flagView.setImageResource(item.countryFlag);
        // For example, an areaCode of 65 is shown as "+65".
        viewHolder.codeView.setText("+" + item.areaCode);
        viewHolder.nameView.setText(item.countryName);
        // Both branches are set on every bind, so a recycled row never keeps an earlier row's
        // check mark. GONE also frees the mark's space.
        viewHolder.selectView.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry first keeps at most one entry selected. The flags live on
                // the entry objects, so the selection persists in the caller's list.
                for (AreaCodeItem areaCodeItem : items) {
                    areaCodeItem.selected = false;
                }
                item.selected = true;
                // Rebinds every row, so the previously checked row loses its mark as well.
                notifyDataSetChanged();

                // Runs after the flags are updated, so the listener already sees the new
                // selection. The listener must have been set beforehand.
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final AreaCodeItem getItem(int position) {
        return items.get(position);
    }

    /**
     * A null list is ignored and the current list stays. Otherwise the given list is stored as it
     * is and every row is redrawn.
     */
    public void setItems(List<AreaCodeItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }


    public static class AreaCodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView nameView;
        public TextView codeView;
        public View selectView;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.country_img);
            nameView = itemView.findViewById(R.id.country_name);
            codeView = itemView.findViewById(R.id.area_code);
            selectView = itemView.findViewById(R.id.select_view);
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<AreaCodeItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped entry after the adapter has marked it selected.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, AreaCodeItem item);
    }
}
