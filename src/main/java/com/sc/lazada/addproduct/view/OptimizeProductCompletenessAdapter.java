/*
 * Binds ContentQuality items into rows, each showing a check icon, the item name and a critical
 * marker. The list passed in is held by reference, so later changes to it show up after the
 * adapter is notified. A null list yields zero rows. Icon and marker are set in both branches of
 * each check, so recycled rows keep nothing from the item they showed before.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.ContentQuality;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OptimizeProductCompletenessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ContentQuality.Item> items= new ArrayList<>();
    public Context context;

    public OptimizeProductCompletenessAdapter(Context context, List<ContentQuality.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optimize_product_content_completeness, parent, false);
        return new CompletenessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates CompletenessViewHolder rows.
        CompletenessViewHolder holder = (CompletenessViewHolder) viewHolder;

        // With a null or empty list getItemCount is 0, so RecyclerView asks for no binds and this
        // guard covers only direct calls.
        if (items == null || items.isEmpty()) {
            return;
        }
        ContentQuality.Item item = items.get(i);
        // Compares ignoring case with the literal first, so "Perfect" picks the selected icon and
        // a null type picks the unselected one instead of throwing.
        if("perfect".equalsIgnoreCase(item.type)) {
            CompletenessViewHolder.getIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.optimize_product_selected));
        }else {
            CompletenessViewHolder.getIcon(holder).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.optimize_product_unselected));
        }
        CompletenessViewHolder.getContentText(holder).setText(item.name);
        // Visibility is set both ways because a recycled row may still show the marker from an
        // earlier item.
        if(item.critical) {
            CompletenessViewHolder.getCriticalText(holder).setVisibility(View.VISIBLE);
        } else {
            CompletenessViewHolder.getCriticalText(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class CompletenessViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView contentText;

        public final TextView criticalText;

        public CompletenessViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_perfect);
            contentText = itemView.findViewById(R.id.tv_completeness_content);
            criticalText = itemView.findViewById(R.id.tv_completeness_critical);
        }

        /**
         * These static accessors return the holder's public fields unchanged.
         */
        public static ImageView getIcon(CompletenessViewHolder holder) {
            return holder.icon;
        }

        public static TextView getContentText(CompletenessViewHolder holder) {
            return holder.contentText;
        }

        public static TextView getCriticalText(CompletenessViewHolder holder) {
            return holder.criticalText;
        }
    }
}
