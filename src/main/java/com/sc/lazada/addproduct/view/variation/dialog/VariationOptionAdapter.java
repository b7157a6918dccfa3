/*
 * Shows a list of PropertyOptions rows for the variation option dialog, each with its text and a
 * check icon that is visible only when the option's selected flag is set. The adapter keeps the
 * list it is given rather than a copy, so a caller that changes that list must call setItems again
 * to redraw, and each tap is handed to the registered listener together with the tapped option.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class VariationOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setItems is ever called.
     */
    public List<PropertyOptions> items = new ArrayList<>();

    public OnRecyclerViewItemClickListener<PropertyOptions> itemClickListener;
    public Context context;

    public VariationOptionAdapter(Context context) {
        this.context = context;
    }

    public final PropertyOptions getItem(int position) {
        return items.get(position);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<PropertyOptions> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is ignored and the previous rows stay; any other list replaces the current one
     * and triggers a full redraw.
     */
    public void setItems(List<PropertyOptions> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates OptionViewHolder instances.
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        PropertyOptions item = getItem(position);

        viewHolder.textView.setText(item.text);
        viewHolder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        // The click handler is set again on every bind so a recycled row reports the option it now
        // shows; the null check lets rows be tapped before any listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_option_select_dialog, parent, false);
        return new OptionViewHolder(view);
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, PropertyOptions data);
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView selectIcon;

        public OptionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_option_select_dialog_text);
            selectIcon = itemView.findViewById(R.id.item_option_select_dialog_select);
        }
    }
}
