/*
 * Shows a heading at position 0 and a selectable engagement row at every other position, all
 * backed by one list. The bean at index 0 only reserves the heading's slot and is never bound.
 * Tapping a row or its checkbox calls select, which marks that bean alone as isSelect and rebinds
 * every row. The checkboxes only mirror isSelect when bound.
 */
package com.global.seller.center.smartcem.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.smartcem.beans.SelectionBean;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * The home screen's engagements: the first entry is the list's heading, each other one a row
 * that a tap selects (one at a time).
 */
public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<SelectionBean> selections;

    public SelectionAdapter(Context context, List<SelectionBean> selections) {
        this.context = context;
        this.selections = selections;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the heading and appears only at position 0. Type 1 is an engagement row.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            TextView header = new TextView(context);
            header.setText(R.string.lazada_smartcem_home_selectone);
            // The heading is a TextView built in code with a fixed string. The ViewHolder subclass
            // is anonymous because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new SelectionHolder(LayoutInflater.from(context).inflate(R.layout.item_cem_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The heading's holder is no SelectionHolder, so the bean at position 0 is skipped.
        if (holder instanceof SelectionHolder) {
            ((SelectionHolder) holder).bind(selections.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    /**
     * Compares by identity, so only that exact instance ends up selected, and passing a bean not
     * in the list clears them all. notifyDataSetChanged rebinds every row, which unchecks the
     * previous choice.
     */
    public final void select(SelectionBean selected) {
        for (SelectionBean selection : selections) {
            selection.isSelect = selection == selected;
        }
        notifyDataSetChanged();
    }

    /**
     * An inner class so its click handlers can call the adapter's select.
     */
    public class SelectionHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView contentView;
        public final TextView countView;
        public final CheckBox checkBox;

        public SelectionHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_cem_name);
            contentView = itemView.findViewById(R.id.tv_cem_content);
            countView = itemView.findViewById(R.id.tv_cem_count);
            checkBox = itemView.findViewById(R.id.cb_cem_select);
        }

        public void bind(final SelectionBean selection) {
            nameView.setText(selection.crowdName);
            contentView.setText(TextUtils.isEmpty(selection.content) ? "" : Html.fromHtml(selection.content));
            countView.setText(String.valueOf(selection.userTotalCount));
            checkBox.setChecked(selection.isSelect);
            itemView.setOnClickListener(v -> select(selection));
            // A checkbox click toggles the box by itself, then select rebinds it from isSelect.
            // Tapping the chosen row's box therefore leaves it checked, and a tap never clears the
            // selection.
            checkBox.setOnClickListener(v -> select(selection));
        }
    }
}
