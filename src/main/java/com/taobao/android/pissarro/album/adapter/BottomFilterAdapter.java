/*
 * Shows filter choices in a RecyclerView, each with a name and a preview bitmap, and marks the row
 * whose filter type equals selectedFilter. Every view holder sends its clicks to the one shared
 * clickListener. It finds the row from the view's tag, reports the position to an optional
 * AdapterView-style listener, and then makes that filter the selected one. Selection is kept as a
 * filter type rather than a position, so setSelected and replace redraw every row. getPosition
 * maps a type back to an index.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

import filter.FilterItem;

public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    public List<FilterItem> items = new ArrayList<FilterItem>();
    /**
     * Null until setSelected is called; no row shows as selected then, because equals against null
     * is false.
     */
    public GPUImageFilterTools.FilterType selectedFilter;

    public AdapterView.OnItemClickListener itemClickListener;

    public BottomFilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pissarro_bottom_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Both branches set the state because holders are reused and would otherwise keep the
        // selected look of a previous row.
        if (item.getFilterType().equals(selectedFilter)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        holder.imageView.setImageBitmap(item.getBitmap());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear scan that returns the index of the first item whose type is equal. If nothing
     * matches, the loop ends with position equal to items.size(); with five items that is 5, one
     * past the last index.
     */
    public int getPosition(GPUImageFilterTools.FilterType filterType) {
        int position = 0;
        for (FilterItem item : items) {
            if (item.getFilterType().equals(filterType)) {
                return position;
            }
            position++;
        }
        return position;
    }

    public void replace(List<FilterItem> items) {
        // The caller's list is held, not copied, so later edits to it change what the adapter
        // shows.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelected(GPUImageFilterTools.FilterType filterType) {
        this.selectedFilter = filterType;
        notifyDataSetChanged();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the holder stored by the FilterViewHolder constructor, which lets one
            // listener serve every row.
            FilterViewHolder holder = (FilterViewHolder) v.getTag();
            final int position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or a
            // layout is pending, so the click is dropped.
            if (position < 0) {
                return;
            }
            if (itemClickListener != null) {
                // The position is passed as both position and id, and the parent is null because
                // no AdapterView is involved.
                itemClickListener.onItemClick(null, v, position, position);
            }
            FilterItem item = getItem(position);
            // The selection changes after the listener runs, so the listener can still read the
            // previous selectedFilter.
            setSelected(item.getFilterType());
        }
    };

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView imageView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.filter_name);
            imageView = itemView.findViewById(R.id.filter_image);
            // The holder is stored as the tag so the shared clickListener can recover it from the
            // clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(clickListener);
        }
    }
}
