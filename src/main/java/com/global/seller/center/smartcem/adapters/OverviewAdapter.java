/*
 * Binds each bean of the given list to a row inflated from item_cem_overview, showing the crowd
 * name, the content rendered from HTML and the reached count. The list is kept by reference, so
 * changes to it show only after the caller notifies the adapter.
 */
package com.global.seller.center.smartcem.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.smartcem.beans.SelectionBean;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * The engagements already sent, one row each: the group's name, its text and how many buyers it
 * reached.
 */
public class OverviewAdapter extends RecyclerView.Adapter<OverviewAdapter.OverviewHolder> {
    /**
     * Used to inflate rows in place of the parent's context.
     */
    public final Context context;
    public final List<SelectionBean> selections;

    public OverviewAdapter(Context context, List<SelectionBean> selections) {
        this.context = context;
        this.selections = selections;
    }

    @NonNull
    @Override
    public OverviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OverviewHolder(LayoutInflater.from(context).inflate(R.layout.item_cem_overview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverviewHolder holder, int position) {
        SelectionBean selection = selections.get(position);
        holder.nameView.setText(selection.crowdName);
        // Null or empty content shows as blank instead of going to Html.fromHtml. Otherwise, tags
        // in the content become styled text.
        holder.contentView.setText(TextUtils.isEmpty(selection.content) ? "" : Html.fromHtml(selection.content));
        // Converted to a String because setText(int) would treat the count as a resource id.
        holder.countView.setText(String.valueOf(selection.userTotalCount));
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    /**
     * Looks up its three views once, when the row is created, so binding only sets text.
     */
    public static class OverviewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView contentView;
        public final TextView countView;

        public OverviewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_cem_name);
            contentView = itemView.findViewById(R.id.tv_cem_content);
            countView = itemView.findViewById(R.id.tv_cem_count);
        }
    }
}
