/*
 * Shows country items in a RecyclerView with a flag, a display name and a check mark, and keeps a
 * single item checked as rows are tapped. update swaps in a new list and redraws. onBindViewHolder
 * gives each row a click handler that unchecks every item, checks the tapped one, refreshes and
 * then passes the item to the registered listener. The list from update is kept by reference, so
 * the isChecked flags change in the caller's own objects.
 */
package com.global.seller.center.foundation.login.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.LoginCountryItem;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 until update supplies a list.
     */
    private List<LoginCountryItem> countryItems = new ArrayList<>();
    private OnRecyclerViewItemClickListener<LoginCountryItem> itemClickListener;

    public CountrySelectAdapter(Context context) {
        super();
        this.context = context;
    }

    private LoginCountryItem getItem(int position) {
        return countryItems.get(position);
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.layout.login_item_country_select, parent, false);
        return new CountryViewHolder(view);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<LoginCountryItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return countryItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoginCountryItem item = getItem(position);
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        // roundFlag is used as a drawable resource id.
        countryViewHolder.flagView.setImageResource(item.roundFlag);
        countryViewHolder.nameView.setText(item.countryDisplayName);
        countryViewHolder.selectView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

        // A fresh handler is set on every bind because recycled row views get rebound to other
        // items; the closure holds this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果原来是选中的，不允许重复选择
                if (!item.isChecked) {
                    // Unchecks every item in the list, not only the visible rows, so exactly one
                    // item is checked after the tap; notifyDataSetChanged then rebinds all rows so
                    // the old and new check marks both redraw.
                    for (LoginCountryItem countyItem : countryItems) {
                        countyItem.isChecked = false;
                    }
                    item.isChecked = true;
                    notifyDataSetChanged();
                }

                // 传递出选择的结果
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    /**
     * A null list is ignored and the current one stays; otherwise the given list is kept, not
     * copied.
     */
    public void update(List<LoginCountryItem> countryItems) {
        if (countryItems == null) {
            return;
        }
        this.countryItems = countryItems;
        notifyDataSetChanged();
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        private ImageView flagView;
        private TextView nameView;
        private View selectView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(ResourceIds.id.country_img);
            nameView = itemView.findViewById(ResourceIds.id.country_text);
            selectView = itemView.findViewById(ResourceIds.id.country_select);
        }
    }

    /**
     * T is not used: onItemClick takes a LoginCountryItem whatever T is.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, LoginCountryItem item);
    }
}
