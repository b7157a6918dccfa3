/*
 * Shows a single-choice list of text items, each with a check mark, in a RecyclerView. Tapping an
 * unchecked row unchecks every item, checks the tapped one and redraws. Tapping a row that is
 * already checked changes nothing but still reports it. Every tap passes the item to the
 * registered listener. update keeps the caller's list by reference, so the checked flags change in
 * the caller's own objects.
 */
package com.global.seller.center.foundation.login.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.CommonSelectItem;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until update supplies a list.
     */
    private List<CommonSelectItem> items = new ArrayList<>();
    private Context context;
    private OnRecyclerViewItemClickListener<CommonSelectItem> itemClickListener;

    public CommonSelectAdapter(Context context) {
        super();
        this.context = context;
    }

    private CommonSelectItem getItem(int position) {
        return items.get(position);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<CommonSelectItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommonSelectItem item = getItem(position);
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        viewHolder.textView.setText(item.text);
        // GONE takes the check mark out of the layout for unchecked rows.
        viewHolder.selectView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

        // A fresh handler is set on each bind because recycled views are rebound to other items;
        // the closure holds this row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果原来是选中的，不允许重复选择
                if (!item.isChecked) {
                    for (CommonSelectItem commonSelectItem : items) {
                        commonSelectItem.isChecked = false;
                    }
                    item.isChecked = true;
                    // Rebinds every row so the old check mark disappears and the new one shows.
                    notifyDataSetChanged();
                }

                // 传递出选择的结果
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.layout.laz_login_item_common_select, parent, false);
        return new CommonViewHolder(view);
    }

    /**
     * A null list is ignored and the current one stays; otherwise every row is rebound.
     */
    public void update(List<CommonSelectItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }


    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private View selectView;

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.id.text);
            selectView = itemView.findViewById(ResourceIds.id.select);
        }
    }

    /**
     * T is not used: onItemClick takes a CommonSelectItem whatever T is.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, CommonSelectItem item);
    }
}
