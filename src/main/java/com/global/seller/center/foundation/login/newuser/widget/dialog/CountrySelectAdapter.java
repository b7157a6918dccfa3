/*
 * Lists LoginCountryItem entries, each with a round flag, a display name, and a check mark driven
 * by the entry's isChecked flag. Taps only report the entry to the listener. This adapter never
 * changes isChecked itself, so the check mark moves only when entries are rebound after the caller
 * updates them.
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

import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<LoginCountryItem> items;
    public OnRecyclerViewItemClickListener<LoginCountryItem> itemClickListener;

    public CountrySelectAdapter(Context context) {
        // Starts with an empty list so that getItemCount returns 0 until setItems is called.
        items = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public CountrySelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_login_item_country_select, parent, false);
        return new CountrySelectViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LoginCountryItem item = getItem(position);
        // The cast holds because onCreateViewHolder creates only CountrySelectViewHolder.
        CountrySelectViewHolder viewHolder = (CountrySelectViewHolder) holder;
        viewHolder.flagView.setImageResource(item.roundFlag);
        viewHolder.nameView.setText(item.countryDisplayName);
        // Set on every bind so that recycled rows reflect the current flag.
        viewHolder.selectView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selection state is changed here. Which entry is checked is left to whoever
                // handles the callback.
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final LoginCountryItem getItem(int position) {
        return items.get(position);
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the given list is stored as it
     * is and every row is redrawn.
     */
    public void setItems(List<LoginCountryItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }


    public static class CountrySelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView nameView;
        public View selectView;

        public CountrySelectViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.country_img);
            nameView = itemView.findViewById(R.id.country_text);
            selectView = itemView.findViewById(R.id.country_select);
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<LoginCountryItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, LoginCountryItem item);
    }
}
