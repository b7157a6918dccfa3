/*
 * Shows a list of options as single-choice rows, each with a label and a check image that is
 * visible only when the option's isSelect flag is set. Tapping a row clears the flag on every
 * option, sets it on the tapped one and redraws all rows, so at most one check shows after a tap.
 * The selection lives on the Option objects themselves, and the adapter's list shares those
 * objects with the list the caller passed in.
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
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list and fills it by copying references, so swapping the caller's list
     * later has no effect here, but flags changed here show on the caller's Option objects.
     */
    public List<UIEntity.Option> options = new ArrayList<>();
    public Context context;

    public ListAdapter(Context context, List<UIEntity.Option> options) {
        this.context = context;
        this.options.addAll(options);
    }

    /**
     * A null or empty argument leaves the adapter empty, and every row is redrawn either way.
     */
    public void setData(List<UIEntity.Option> options) {
        this.options.clear();
        if (options != null && options.size() > 0) {
            this.options.addAll(options);
        }
        notifyDataSetChanged();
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
        // This is set on every bind so that a recycled row does not keep the check of the option
        // it showed before.
        itemHolder.choice.setVisibility(option.isSelect? View.VISIBLE : View.GONE);
        itemHolder.itemView.setOnClickListener(v -> {
            selectOption(option, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate((R.layout.dialog_list_item), parent, false);
        return new ItemViewHolder(view);
    }

    private void selectOption(UIEntity.Option option, View view) {
        // Clearing first keeps the selection single: with A selected and B unselected, tapping B
        // leaves only B flagged.
        clearSelection();
        option.isSelect = true;
        notifyDataSetChanged();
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
        private ImageView choice;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            choice = itemView.findViewById(R.id.iv_choice);
        }
    }
}
