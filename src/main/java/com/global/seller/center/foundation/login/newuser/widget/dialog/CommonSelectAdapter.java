/*
 * Lists text entries with a check mark and keeps one entry checked through the isChecked flag on
 * each. Tapping an unchecked entry unchecks every entry, checks the tapped one, redraws all rows
 * and reports it. Tapping the already checked entry reports it without changing any flag or
 * redrawing. Either way every tap reaches the listener, so a dialog can close on a reselection
 * too.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<CommonSelectItem> items = new ArrayList<>();
    public OnRecyclerViewItemClickListener<CommonSelectItem> itemClickListener;

    public CommonSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder type is fixed at CommonSelectViewHolder, which the cast in onBindViewHolder
        // relies on.
        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_login_item_common_select, parent, false);
        return new CommonSelectViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CommonSelectItem item = getItem(position);
        CommonSelectViewHolder viewHolder = (CommonSelectViewHolder) holder;
        viewHolder.textView.setText(item.text);
        // Set on every bind so that recycled rows show the current flag and not a stale mark.
        viewHolder.selectView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reselecting the checked entry skips the reset loop and the full redraw, because
                // the flags would not change.
                if (item.isChecked) {
                    itemClickListener.onItemClick(v, item);
                } else {
                    // Inside the loop, item names the loop variable. After the loop, the next line
                    // refers to the tapped entry again.
                    for (CommonSelectItem item : items) {
                        item.isChecked = false;
                    }
                    item.isChecked = true;
                    notifyDataSetChanged();

                    // The listener is called after the flags are updated, so it observes the new
                    // checked entry.
                    itemClickListener.onItemClick(v, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final CommonSelectItem getItem(int position) {
        return items.get(position);
    }

    /**
     * A null list is ignored. Otherwise the given list object replaces the current one and all
     * rows are redrawn.
     */
    public void setItems(List<CommonSelectItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }


    public static class CommonSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View selectView;

        public CommonSelectViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            selectView = itemView.findViewById(R.id.select);
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<CommonSelectItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, CommonSelectItem item);
    }
}
