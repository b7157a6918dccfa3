/*
 * Shows the sticker group names as selectable items, marking the one at selectedPosition and
 * hiding the divider after the last one. A tap calls setSelectedPosition. That method rebinds all
 * rows and tells the listener only when the position actually changes.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸表情组分类适配器
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {

    public LayoutInflater inflater;

    public List<PasterGroup> groups = new ArrayList<>();
    /**
     * Starts at 0, so the first group shows as selected before any tap, and no listener call is
     * made for it.
     */
    public int selectedPosition = 0;
    public OnGroupSelectedListener listener;

    public StickerGroupAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<PasterGroup> lGroups) {
        // Replaces the list without resetting selectedPosition, so a position beyond the new size
        // highlights nothing.
        this.groups = lGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(StickerGroupViewHolder holder, int position) {
        PasterGroup pasterGroup = groups.get(position);
        holder.titleView.setText(pasterGroup.getName());
        holder.titleView.setSelected(position == selectedPosition);
        // With 3 groups, position 2 is the last and its divider is hidden, while positions 0 and 1
        // show theirs.
        holder.dividerView.setVisibility(position == groups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(PissarroResources.Layout.pissarro_bottom_sticker_group_item, parent, false);
        StickerGroupViewHolder viewHolder = new StickerGroupViewHolder(view);
        return viewHolder;
    }

    /**
     * 设置选中监听器
     */
    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int position) {
        // A repeated tap on the selected item returns without rebinding or notifying.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            // Rebinds every row, since both the old and the new selected rows need their selected
            // state changed.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onGroupSelected(position);
            }
        }
    }

    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View dividerView;
        public LinearLayout itemLayout;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(PissarroResources.Id.group_image);
            dividerView = itemView.findViewById(PissarroResources.Id.divider);
            itemLayout = (LinearLayout) itemView.findViewById(PissarroResources.Id.group_item);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps go through setSelectedPosition, so they share the change check and
                    // listener call with selections set from code.
                    setSelectedPosition(getAdapterPosition());
                }
            });
        }

    }

    /**
     * 表情组选中监听器
     */
    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }
}
