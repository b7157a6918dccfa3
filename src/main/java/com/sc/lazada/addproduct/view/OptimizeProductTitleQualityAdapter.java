/*
 * Binds ContentQuality items into rows, each showing the item text and a critical-issue marker.
 * The list passed in is held by reference, and a null list yields zero rows. Text and marker are
 * both set on every non-null item, so recycled rows do not carry over an earlier item's marker.
 */
package com.sc.lazada.addproduct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.ContentQuality;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OptimizeProductTitleQualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ContentQuality.Item> items = new ArrayList<>();

    public OptimizeProductTitleQualityAdapter(List<ContentQuality.Item> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optimize_product_title_quality, parent, false);
        return new TitleQualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates TitleQualityViewHolder rows.
        TitleQualityViewHolder holder = (TitleQualityViewHolder) viewHolder;
        if (items == null || items.isEmpty()) {
            return;
        }
        ContentQuality.Item item = items.get(i);
        // A null item returns before any view is set, so a recycled row keeps its previous text
        // and marker.
        if(item == null) {
            return;
        }
        TitleQualityViewHolder.getContentText(holder).setText(item.text);
        // Visibility is set both ways because a recycled row may still show the marker from an
        // earlier critical item. GONE also frees the marker's space.
        if(item.critical) {
            TitleQualityViewHolder.getCriticalIssueText(holder).setVisibility(View.VISIBLE);
        } else {
            TitleQualityViewHolder.getCriticalIssueText(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class TitleQualityViewHolder extends RecyclerView.ViewHolder {

        public final TextView contentText;

        public final TextView criticalIssueText;

        public TitleQualityViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_title_quality_content);
            criticalIssueText = itemView.findViewById(R.id.tv_title_quality_critical_issue);
        }


        /**
         * These static accessors return the holder's public fields unchanged.
         */
        public static TextView getContentText(TitleQualityViewHolder holder) {
            return holder.contentText;
        }

        public static TextView getCriticalIssueText(TitleQualityViewHolder holder) {
            return holder.criticalIssueText;
        }
    }
}
