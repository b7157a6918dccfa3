/*
 * Shows one row per filter, made of the filter title and a flow layout with one tag per option,
 * and checks a tag when its name matches the option stored under that filter's key in
 * selectedOptions. The adapter holds the map it is given by reference, so a host that passes a map
 * through setSelectedOptions and updates it sees its changes on the next refresh. A tap only
 * reports the filter key and option to the OptionClickedListener and then redraws. The adapter
 * itself never writes the map on a tap, so the highlight moves only if the listener updates it.
 */
package com.sc.lazada.managereview.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.managereview.beans.filter.Filter;
import com.sc.lazada.managereview.beans.filter.Options;
import com.sc.lazada.managereview.views.TagsFlowLayout;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectOptionAdapter extends RecyclerView.Adapter<SelectOptionAdapter.ViewHolder> {

    public OptionClickedListener optionListener;

    public Context context;
    public List<Filter> filters;

    /**
     * Unmarks each option stored in the current map before dropping the map, so those Options
     * objects no longer read as selected even where the map is shared elsewhere.
     */
    public void clearSelection() {
        for(Options options : selectedOptions.values()) {
            options.selected = false;
        }
        // A fresh map, as the activity's clear button does: the one held may be the saved options.
        selectedOptions = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect the next bind.
     */
    public Map<String, Options> getSelectedOptions() {
        return selectedOptions;
    }

    /**
     * Keyed by filter key with one Options per key, which makes each filter a single choice.
     */
    public Map<String, Options> selectedOptions = new HashMap<>();

    public void setSelectedOptions(Map<String, Options> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public void setOptionListener(OptionClickedListener navigationListener) {
        this.optionListener = navigationListener;
    }

    public SelectOptionAdapter(List<Filter> filters, Context context) {
        this.context = context;
        this.filters = filters;
    }

    public final View createOptionView() {
        return LayoutInflater.from(context).inflate(R.layout.tagsflowlayout_manage_review_item, null, false);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectOptionAdapter.ViewHolder holder, final int position) {

        // bind title
        holder.titleView.setText(filters.get(position).title);

        // bind options
        holder.tagsLayout.removeAllViews();
        // Tags are rebuilt from scratch on every bind; each filter's options list must be
        // non-null.
        for (int i = 0; i < filters.get(position).options.size(); i++) {
            View optionView = createOptionView();
            TextView tag = optionView.findViewById(R.id.tagsflowlayout_manage_review_item_value);
            final Options option = filters.get(position).options.get(i);
            // mark selected only if it matches the chosen option for this filter key
            option.selected = false;
            // A null map or no entry for this key leaves every tag in the row unchecked.
            if(selectedOptions != null && selectedOptions.get(filters.get(position).key) != null) {
                // Matching is by name, not by object, so an option saved from an earlier filter
                // list still checks its tag; TextUtils.equals also treats two null names as equal.
                if (TextUtils.equals(selectedOptions.get(filters.get(position).key).name, option.name)) {
                    tag.setBackgroundResource(R.drawable.shape_manage_review_tag_item_checked);
                    option.selected = true;
                } else {
                    tag.setBackgroundResource(R.drawable.shape_manage_review_tag_item_uncheck);
                }
            } else {
                tag.setBackgroundResource(R.drawable.shape_manage_review_tag_item_uncheck);
            }

            tag.setText(option.value);

            // set onclick listener
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is read at tap time through the position captured at bind.
                    String key = filters.get(position).key;
                    if(optionListener != null) {
                        optionListener.itemClicked(key, option);
                    }
                    // A full refresh is needed because the checked tag can move to a different
                    // view in the row, which this view alone cannot redraw.
                    notifyDataSetChanged();
                }
            });

            holder.tagsLayout.addView(optionView);
        }
    }

    @NonNull
    @Override
    public SelectOptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_manage_review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // filters must be non-null; each filter becomes one row.
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TagsFlowLayout tagsLayout;
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagsLayout = itemView.findViewById(R.id.navigation_manage_review_item_tags);
            titleView = itemView.findViewById(R.id.navigation_manage_review_item_title);
        }
    }

    public interface OptionClickedListener {
        void itemClicked(String key, Options option);
    }

}
